/*
 * Application subclass that, in onCreate, builds one DataManager, one ConfigService and the
 * services that depend on them, plus a pickup and a destination AddressModel. It publishes itself
 * through a static instance so code without a Context can reach these objects. The getters return
 * the shared objects. The setters replace the survey service, the form service and either address
 * with a new object for every later caller.
 */
package net.midemex;

import android.app.Application;

import net.midemex.data.DataManager;
import net.midemex.model.AddressModel;
import net.midemex.service.AttendanceService;
import net.midemex.service.AuthorizationService;
import net.midemex.service.ClassificatorsFormService;
import net.midemex.service.ConfigService;
import net.midemex.service.CreditCardService;
import net.midemex.service.SolicitationService;
import net.midemex.service.SurveyService;

/** Holds the app-wide services and the pickup/destination addresses, created once. */
public class MvpApp extends Application {

    /**
     * Set at the start of onCreate, so getInstance returns null before the application has been
     * created.
     */
    private static MvpApp instance;

    private DataManager dataManager;
    private ConfigService configService;
    private AttendanceService attendanceService;
    private SolicitationService solicitationService;
    private CreditCardService creditCardService;
    private AuthorizationService authorizationService;
    private ClassificatorsFormService classificatorsFormService;
    private SurveyService surveyService;
    private AddressModel initAddressModel;
    private AddressModel destinationAddressModel;

    public static MvpApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // DataManager and ConfigService are created first because the attendance, solicitation,
        // credit-card and form services take them as constructor arguments.
        dataManager = new DataManager(this);
        configService = new ConfigService(this);
        attendanceService = new AttendanceService(dataManager, configService);
        solicitationService = new SolicitationService(dataManager, configService);
        creditCardService = new CreditCardService(dataManager, configService);
        // AuthorizationService is the one service built with no dependencies.
        authorizationService = new AuthorizationService();
        classificatorsFormService = new ClassificatorsFormService(dataManager, "");
        surveyService = new SurveyService(dataManager);
        // The types "init" and "destiny" match what MapHelper checks. setAddressPosition treats
        // only type "destiny" as a destination.
        initAddressModel = new AddressModel("init");
        destinationAddressModel = new AddressModel("destiny");
    }

    public DataManager getDataManager() { return dataManager; }
    public ConfigService getConfigService() { return configService; }
    public AttendanceService getAttendanceService() { return attendanceService; }
    public SolicitationService getSolicitationService() { return solicitationService; }
    public CreditCardService getCreditCardService() { return creditCardService; }
    public AuthorizationService getAuthorizationService() { return authorizationService; }
    public ClassificatorsFormService getClassificatorsFormService() { return classificatorsFormService; }
    /**
     * Replacing an object here changes what every later getter call returns.
     * MapHelper.setAddressPosition(Intent) uses the address setters this way.
     */
    public void setClassificatorsFormService(ClassificatorsFormService s) { classificatorsFormService = s; }
    public SurveyService getSurveyService() { return surveyService; }
    public void setSurveyService(SurveyService s) { surveyService = s; }
    public AddressModel getInitAddressModel() { return initAddressModel; }
    public void setInitAddressModel(AddressModel a) { initAddressModel = a; }
    public AddressModel getDestinationAddressModel() { return destinationAddressModel; }
    public void setDestinationAddressModel(AddressModel a) { destinationAddressModel = a; }
}
