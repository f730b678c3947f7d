/*
 * Keeps, for the lifetime of one instance, the choices behind a ride request, and fetches the
 * backend lists they are made from. Each request method starts from params(), which reads the
 * stored login from DataManager and two ids from ConfigService. It passes the GenericModel-built
 * request to WsCallbackKt.requestWs with an error text, the caller's callback and a lambda that
 * turns the reply body into a ReturnModel. Some replies also update state here, as getPayments
 * does with showCreditCardMenu. getPreferences needs a category set first, or it sends category 0.
 */
package net.midemex.service;

import android.app.Activity;

import net.midemex.data.DataManager;
import net.midemex.helpers.MapHelper;
import net.midemex.model.AddressModel;
import net.midemex.model.Category;
import net.midemex.model.EstimatedRate;
import net.midemex.model.GenericModel;
import net.midemex.model.LoginModel;
import net.midemex.model.PaymentMethod;
import net.midemex.model.PreferenceModel;
import net.midemex.model.ReturnModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** App-wide state of the ride being requested: category, estimate, payment, preferences and schedule. */
public class AttendanceService {

    private final DataManager dataManager;
    private final ConfigService configService;

    /**
     * Null until a category is chosen and again after any reset; getCdCategorySelected then
     * reports 0.
     */
    private Category categorySelected;
    private PaymentMethod selectedPayment;
    /**
     * Survives reset(true), which nulls only selectedPayment, so getSelectedPayment falls back to
     * this earlier pick.
     */
    private PaymentMethod lastSelectedPayment;
    /**
     * Recomputed from scratch on each getPayments reply.
     */
    private boolean showCreditCardMenu;
    private boolean showAuthorizationsMenu;
    /** Holds each preference once, however often a selection is merged into it (MainActivity.checkPreferences). */
    private final List<PreferenceModel> selectedPreferences = new ArrayList<PreferenceModel>() {
        // Only addAll is overridden; plain add is not, so addPreference can call add without
        // looping back into this method.
        @Override
        public boolean addAll(Collection<? extends PreferenceModel> c) {
            // Each element goes through addPreference, so a code already present is skipped; e.g.
            // selected {3} plus [3,5] leaves {3,5}.
            for (PreferenceModel p : c) addPreference(p);
            // Returns true even when every element was a duplicate and nothing changed.
            return true;
        }
    };
    private final List<PreferenceModel> lastPreferencesList = new ArrayList<>();
    /**
     * A shown flag kept apart from estimatedValue; its setter is the boolean overload of
     * setEstimatedValue.
     */
    private boolean estimatedValueShown;
    private String estimatedValue = "";
    private String estimatedDistance = "";
    private String cdTaximeterValueEstimated = "";
    private boolean schedule;
    /**
     * Starts as the instance's creation time; getEstimatedRate reads it only while schedule is
     * true.
     */
    private Date scheduledDate = new Date();
    private boolean hasCategories;

    public AttendanceService(DataManager dataManager, ConfigService configService) {
        this.dataManager = dataManager;
        this.configService = configService;
    }

    /** Clears the estimate and the category; with [all] also the payment choice (back to the last one) and the schedule. */
    public void reset(boolean all) {
        // Runs in both modes; the estimate fields go back to empty strings, not null.
        categorySelected = null;
        estimatedValueShown = false;
        estimatedValue = "";
        estimatedDistance = "";
        cdTaximeterValueEstimated = "";
        if (all) {
            // lastSelectedPayment is left alone, so getSelectedPayment still returns the previous
            // pick after a full reset.
            selectedPayment = null;
            schedule = false;
            // A fresh current time, not null, so getScheduledDate stays usable.
            scheduledDate = new Date();
        }
    }

    public void resetSelections() {
        // Clears only the chosen preferences; category, payment and schedule are handled by reset.
        selectedPreferences.clear();
    }

    /**
     * Builds a new mutable map on each call, so callers can add their own keys without affecting
     * other requests; cdTipoOrigem is fixed at 6.
     */
    private Map<String, Object> params() {
        // The login's fields are read without a null check, so these requests need a stored login.
        LoginModel login = dataManager.getDataLogin();
        Map<String, Object> p = new HashMap<>();
        p.put("cdPessoaUsuario", login.getId());
        p.put("cdPessoaCliente", login.getPessoaCliente());
        p.put("cdPessoaAutorizado", login.getPessoaAutorizado());
        p.put("cdPerfil", login.getPerfil());
        p.put("cdTipoOrigem", 6);
        p.put("cdFilial", configService.getCdFilial());
        p.put("cdApp", configService.getCdApp());
        return p;
    }

    // <editor-fold desc="Payment">
    /** Lists the payment methods; the card in the app (method 9, offered with or without a card yet) turns the card menu on. */
    public void getPayments(Activity activity, Function1<? super ReturnModel, Unit> callback) {
        // Sends the same request as checkIfPaymentExists; only the handling of the reply differs.
        WsCallbackKt.requestWs(new GenericModel().listaFormaPagamento(params()), "Erro ao listar formas de pagamento", callback, body -> {
            List<PaymentMethod> payments = body.getPaymentsResponse().getPaymentsResult();
            // Reset before the scan so a list without method 9 turns the menu off; codes [1,9] set
            // it true, [1,2] leave it false.
            showCreditCardMenu = false;
            for (PaymentMethod p : payments) if (p.getCdFormaPagamento() == 9) showCreditCardMenu = true;
            // Returns the whole list as dataList; the flag is read later through
            // getShowCreditCardMenu.
            return new ReturnModel(true, "", "", "", payments);
        });
    }

    /** Succeeds when the backend still offers [payment]. */
    public void checkIfPaymentExists(PaymentMethod payment, Function1<? super ReturnModel, Unit> callback) {
        WsCallbackKt.requestWs(new GenericModel().listaFormaPagamento(params()), "Erro ao listar formas de pagamento", callback, body -> {
            for (PaymentMethod p : body.getPaymentsResponse().getPaymentsResult()) {
                // Matches by cdFormaPagamento alone and returns the backend's object, not the
                // given payment, as dataList[0].
                if (p.getCdFormaPagamento() == payment.getCdFormaPagamento()) return new ReturnModel(true, "", "", "", Collections.singletonList(p));
            }
            // Success is false with this message whenever no code matches, including for an empty
            // list.
            return new ReturnModel(false, "Forma de pagamento indisponível", "", "", Collections.emptyList());
        });
    }

    /** The chosen payment, or else the one chosen for the last ride. */
    public PaymentMethod getSelectedPayment() {
        return selectedPayment != null ? selectedPayment : lastSelectedPayment;
    }

    public void setSelectedPayment(PaymentMethod payment) {
        selectedPayment = payment;
        // A null clears the current choice but keeps the last non-null one as the fallback.
        if (payment != null) lastSelectedPayment = payment;
    }

    public PaymentMethod getLastSelectedPayment() { return lastSelectedPayment; }

    public boolean getShowCreditCardMenu() { return showCreditCardMenu; }

    public boolean getShowAuthorizationsMenu() { return showAuthorizationsMenu; }

    public void setShowAuthorizationsMenu(boolean show) { showAuthorizationsMenu = show; }
    // </editor-fold>

    // <editor-fold desc="Preferences">
    /** Lists the preferences offered for the selected category. */
    public void getPreferences(Activity activity, Function1<? super ReturnModel, Unit> callback) {
        // Adds the category code to the shared parameters, 0 when none is selected.
        Map<String, Object> p = params();
        p.put("cdAtendimentoCategoria", getCdCategorySelected());
        WsCallbackKt.requestWs(new GenericModel().listaPreferencia(p), "Erro ao listar preferências", callback,
                body -> new ReturnModel(true, "", "", "", body.getPreferencesResponse().getPreferencesResult()));
    }

    public List<PreferenceModel> getSelectedPreferences() { return selectedPreferences; }

    public List<PreferenceModel> getLastPreferencesList() { return lastPreferencesList; }

    public boolean preferenceIsSelected(PreferenceModel preference) {
        // Compares by code, not identity, so a different object with the same code counts as
        // selected.
        for (PreferenceModel p : selectedPreferences) if (p.getCdAtendimentoPreferencia() == preference.getCdAtendimentoPreferencia()) return true;
        return false;
    }

    public void addPreference(PreferenceModel preference) {
        // Skips duplicates by code and calls add directly, not addAll, which avoids the overridden
        // loop.
        if (!preferenceIsSelected(preference)) selectedPreferences.add(preference);
    }

    public void removePreference(PreferenceModel preference) {
        // Removes every entry with that code; a code not present leaves the list unchanged.
        selectedPreferences.removeIf(p -> p.getCdAtendimentoPreferencia() == preference.getCdAtendimentoPreferencia());
    }

    /** The selected preference codes, comma separated, as the ride request sends them. */
    public String getPreferencesString() {
        StringBuilder s = new StringBuilder();
        // Puts a comma before each code except the first: codes 3 then 5 give "3,5", and an empty
        // selection gives "".
        for (PreferenceModel p : selectedPreferences) s.append(s.length() > 0 ? "," : "").append(p.getCdAtendimentoPreferencia());
        return s.toString();
    }
    // </editor-fold>

    // <editor-fold desc="Category and estimate">
    public Category getCategorySelected() { return categorySelected; }

    public void setCategorySelected(Category category) { categorySelected = category; }

    /**
     * 0 stands for no category selected.
     */
    public int getCdCategorySelected() { return categorySelected != null ? categorySelected.getCdAtendimentoCategoria() : 0; }

    public void setHasCategories(boolean has) { hasCategories = has; }

    /** The fare estimate between the map's pickup and destination; dataList[0] is the EstimatedRate. */
    public void getEstimatedRate(Activity activity, MapHelper mapHelper, Function1<? super ReturnModel, Unit> callback) {
        AddressModel from = mapHelper.getInitAddressModel();
        AddressModel to = mapHelper.getDestinationAddressModel();
        Map<String, Object> p = params();
        p.put("nrLatOrigem", from.getLat());
        p.put("nrLngOrigem", from.getLng());
        // The pickup is read as is, but an unset destination sends 0.0 for both of its
        // coordinates.
        p.put("nrLatDestino", to.isSet() ? to.getLat() : (Double) 0.0);
        p.put("nrLngDestino", to.isSet() ? to.getLng() : (Double) 0.0);
        // Sends a fixed version string with every estimate.
        p.put("nrVersao", "7.14");
        // Uses scheduledDate only when scheduling is on, else the current time, formatted as
        // dd/MM/yyyy HH:mm in the device locale.
        p.put("dtReferencia", new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(schedule ? scheduledDate : new Date()));
        WsCallbackKt.requestWs(new GenericModel().getEstimativa(p), "Erro ao calcular a estimativa", callback, body -> {
            EstimatedRate rate = body.getEstimateResponse().getEstimateResult();
            // An empty vlMedioFinal counts as a failed estimate even though the call itself
            // returned.
            return rate.getVlMedioFinal().isEmpty() ? new ReturnModel(false, "Erro ao calcular a estimativa", "", "", Collections.emptyList())
                    : new ReturnModel(true, "", "", "", Collections.singletonList(rate));
        });
    }

    public boolean isEstimatedValue() { return estimatedValueShown; }

    /**
     * The boolean overload sets only the shown flag; the String overload below sets the amount.
     */
    public void setEstimatedValue(boolean shown) { estimatedValueShown = shown; }

    public String getEstimatedValue() { return estimatedValue; }

    public void setEstimatedValue(String value) { estimatedValue = value; }

    public String getEstimatedDistance() { return estimatedDistance; }

    public void setEstimatedDistance(String distance) { estimatedDistance = distance; }

    public String getCdTaximeterValueEstimated() { return cdTaximeterValueEstimated; }

    public void setCdTaximeterValueEstimated(String code) { cdTaximeterValueEstimated = code; }
    // </editor-fold>

    // <editor-fold desc="Schedule">
    public boolean isSchedule() { return schedule; }

    /**
     * Only changes the flag; getEstimatedRate uses it to choose between scheduledDate and the
     * current time.
     */
    public void setSchedule(boolean value) { schedule = value; }

    public Date getScheduledDate() { return scheduledDate; }

    /**
     * Read only while schedule is true; reset(true) replaces it with the current time.
     */
    public void setScheduledDate(Date date) { scheduledDate = date; }
    // </editor-fold>
}
