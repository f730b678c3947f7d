/*
 * Java bean in which every field has a getter and only isChild has a setter, so the rest cannot be
 * changed through methods.
 */
package net.midemex.model;

/** A payment method offered for the ride. */
public class PaymentMethod {
    private int cdFormaPagamento;
    /**
     * These four strings start null, unlike stCartaoCreditoAPP, stClassificador and imageClass,
     * which start empty.
     */
    private String dsFormaPagamento;
    private String dsFormaPagamentoGrupo;
    private String dsFormaPagamentoObs;
    private String dsTipoFormaPagamento;
    private String stCartaoCreditoAPP = "";
    private String stClassificador = "";
    private int stContrato;
    /**
     * nrContrato is a String defaulting to "0", while stContrato is an int defaulting to 0.
     */
    private String nrContrato = "0";
    private String imageClass = "";
    private boolean isChild;

    public int getCdFormaPagamento() { return cdFormaPagamento; }
    public String getDsFormaPagamento() { return dsFormaPagamento; }
    public String getDsFormaPagamentoGrupo() { return dsFormaPagamentoGrupo; }
    public String getDsFormaPagamentoObs() { return dsFormaPagamentoObs; }
    public String getDsTipoFormaPagamento() { return dsTipoFormaPagamento; }
    public String getStCartaoCreditoAPP() { return stCartaoCreditoAPP; }
    public String getStClassificador() { return stClassificador; }
    public int getStContrato() { return stContrato; }
    public String getNrContrato() { return nrContrato; }
    /** Name of the drawable shown for this method. */
    public String getImageClass() { return imageClass; }
    /**
     * Because the getter is isChild() and the setter is setChild, Kotlin sees this pair as a
     * mutable property named isChild.
     */
    public boolean isChild() { return isChild; }
    public void setChild(boolean child) { isChild = child; }
}
