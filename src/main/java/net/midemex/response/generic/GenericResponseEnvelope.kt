/*
 * Gives Gson, through the converter RetrofitGenerator installs, the shape into which every
 * InterfaceApi reply is parsed. Body holds one property per reply key. Each nested Response class
 * wraps a single Result property carrying the payload, typed as a model, a list of models, a map
 * or a string. Callers read the pair matching their call, as AttendanceService does with
 * getPaymentsResponse().getPaymentsResult(). Because every level starts out filled, that chain
 * needs no null checks when a key is missing.
 */
package net.midemex.response.generic

import net.midemex.model.AttestModel
import net.midemex.model.AutorizationsModel
import net.midemex.model.CancelOptionsModel
import net.midemex.model.Category
import net.midemex.model.ChatModel
import net.midemex.model.CountryModel
import net.midemex.model.CreditCardModel
import net.midemex.model.DriverByCodeModel
import net.midemex.model.EstimatedRate
import net.midemex.model.FavoritesModel
import net.midemex.model.FieldsClassificatorModel
import net.midemex.model.FormAuthorization
import net.midemex.model.GenericModel
import net.midemex.model.GeocodeModel
import net.midemex.model.HistoricModel
import net.midemex.model.InProgressModel
import net.midemex.model.ItemRatingModel
import net.midemex.model.LoginModel
import net.midemex.model.MenuModel
import net.midemex.model.MessageModel
import net.midemex.model.NetworkModel
import net.midemex.model.PaymentMethod
import net.midemex.model.PersonalDataModel
import net.midemex.model.PreferenceModel
import net.midemex.model.ReproveAttestModel
import net.midemex.model.ReprovePreAutModel
import net.midemex.model.RideDetailModel
import net.midemex.model.RidesModel
import net.midemex.model.SearchAuthorizedModel
import net.midemex.model.SurveyModel

/**
 * A backend reply, JSON `{"body":{"<x>Response":{"<x>Result": …}}}`. Each Response has one
 * Result; a reply fills only the Response of its operation, the others keep their empty defaults.
 */
class GenericResponseEnvelope {
    /**
     * Starts non-null, so a reply without a body key still yields a Body whose Responses all hold
     * their defaults.
     */
    var body = Body()

    /**
     * Property names here are matched against JSON keys exactly as written, with no renaming
     * annotation; renaming one leaves its Response at the default even when the backend sends it.
     */
    class Body {
        var menuResponse = MenuResponse()
        // Named registerResponseModel, unlike the other Response properties; the JSON key must use
        // this spelling for registerResult to be filled.
        var registerResponseModel = RegisterResponseModel()
        var loginResponse = LoginResponse()
        var userDataResponse = UserDataResponse()
        var forgotResponse = ForgotResponse()
        var resendEmailResponse = ResendEmailResponse()
        var sendTokenResponse = SendTokenResponse()
        var validateTokenResponse = ValidateTokenResponse()
        var pushIdResponse = PushIdResponse()
        var jabberIdResponse = JabberIdResponse()
        var authorizationsResponse = AuthorizationsResponse()
        var changeAuthorizationResponse = ChangeAuthorizationResponse()
        var countryResponse = CountryResponse()
        var perfilResponse = PerfilResponse()
        var savePerfilResponse = SavePerfilResponse()
        var savePhotoResponse = SavePhotoResponse()
        var configResponse = ConfigResponse()
        var categoryResponse = CategoryResponse()
        var estimateResponse = EstimateResponse()
        var paymentsResponse = PaymentsResponse()
        var preferencesResponse = PreferencesResponse()
        // The property says vehicle while its Result is ReqMotoPosicaoResult; each name must match
        // its JSON key, not the other name.
        var vehicleResponse = VehicleResponse()
        var registerRideResponse = RegisterRideResponse()
        var inProgressResponse = InProgressResponse()
        var validContractResponse = ValidContractResponse()
        var msgChatResponse = MsgChatResponse()
        var registerChatMsgResponse = RegisterChatMsgResponse()
        var cancelOptionsResponse = CancelOptionsResponse()
        var changeStatusResponse = ChangeStatusResponse()
        var getMotoristaDetByCodigoResponse = GetMotoristaDetByCodigoResponse()
        var fastBoardingResponse = FastBoardingResponse()
        var routeResponse = RouteResponse()
        var reverseGeocodeResponse = ReverseGeocodeResponse()
        var getItemRatingResponse = GetItemRatingResponse()
        var registerRatingResponse = RegisterRatingResponse()
        // ridesResponse, scheduledRidesResponse and completedResponse are separate keys, but all
        // three parse into RidesModel lists.
        var ridesResponse = RidesResponse()
        var scheduledRidesResponse = ScheduledRidesResponse()
        var completedResponse = CompletedResponse()
        var rideDetailsResponse = RideDetailsResponse()
        var rideHistoryResponse = RideHistoryResponse()
        var getAttestResponse = GetAttestResponse()
        var approvalResponse = ApprovalResponse()
        var getListReprovePreAutResponse = GetListReprovePreAutResponse()
        var getListAttestReproveResponse = GetListAttestReproveResponse()
        var classificatorFieldsResponse = ClassificatorFieldsResponse()
        var classificatorParamsResponse = ClassificatorParamsResponse()
        // classificatorFormResponse and listClassificatorResponse both carry FormAuthorization
        // lists under different keys.
        var classificatorFormResponse = ClassificatorFormResponse()
        var listClassificatorResponse = ListClassificatorResponse()
        var searchAuthorizedsResponse = SearchAuthorizedsResponse()
        var shareRideResponse = ShareRideResponse()
        var surveyResponse = SurveyResponse()
        var saveSurveyResponse = SaveSurveyResponse()
        var getGPDResponse = GetGPDResponse()
        var setGPDResponse = SetGPDResponse()
        var favoritesResponse = FavoritesResponse()
        var saveFavoriteResponse = SaveFavoriteResponse()
        var deleteFavoriteResponse = DeleteFavoriteResponse()
        // The near and all replies share NetworkModel items; the details reply below uses
        // NetworkModel.Detail.
        var listRCNearResponse = ListRCNearResponse()
        var listRCAllResponse = ListRCAllResponse()
        var listRCDetailsResponse = ListRCDetailsResponse()
        var messagesResponse = MessagesResponse()
        var listCardResponse = ListCardResponse()
        var saveCardResponse = SaveCardResponse()
        var removeCardResponse = RemoveCardResponse()
        var confirmCardResponse = ConfirmCardResponse()
    }

    /**
     * Every Response class below has defaults for all its constructor parameters, so Kotlin also
     * emits a no-argument constructor. Gson can create the class with the default already in
     * place, overwriting the Result only when its key is present.
     */
    class MenuResponse(var menuResult: ArrayList<MenuModel> = arrayListOf())
    /**
     * GenericModel is the Result type shared by most single-object replies, this one included; the
     * list replies use model-specific element types.
     */
    class RegisterResponseModel(var registerResult: GenericModel = GenericModel())
    class LoginResponse(var loginResult: GenericModel = GenericModel())
    /**
     * The user-data reply parses into LoginModel, the same type dataManager.getDataLogin() returns
     * in AttendanceService.
     */
    class UserDataResponse(var userDataResult: LoginModel = LoginModel())
    class ForgotResponse(var forgotResult: GenericModel = GenericModel())
    class ResendEmailResponse(var resendEmailResult: GenericModel = GenericModel())
    class SendTokenResponse(var sendTokenResult: GenericModel = GenericModel())
    class ValidateTokenResponse(var validateTokenResult: GenericModel = GenericModel())
    class PushIdResponse(var pushIdResult: GenericModel = GenericModel())
    class JabberIdResponse(var jabberIdResult: GenericModel = GenericModel())
    class AuthorizationsResponse(var authorizationsResult: ArrayList<AutorizationsModel> = arrayListOf())
    class ChangeAuthorizationResponse(var changeAuthorizationResult: GenericModel = GenericModel())
    class CountryResponse(var countryResult: ArrayList<CountryModel> = arrayListOf())
    class PerfilResponse(var perfilResult: PersonalDataModel = PersonalDataModel())
    class SavePerfilResponse(var savePerfilResult: GenericModel = GenericModel())
    class SavePhotoResponse(var savePhotoResult: GenericModel = GenericModel())
    /**
     * Parsed as a plain string map, so any set of key/value pairs fits without a model class; an
     * absent key leaves an empty map, not null.
     */
    class ConfigResponse(var configResult: Map<String, String> = emptyMap())
    /**
     * The Result name does not follow its class name; code and JSON must both use
     * getAtendimentoCategoriaResult.
     */
    class CategoryResponse(var getAtendimentoCategoriaResult: ArrayList<Category> = arrayListOf())
    class EstimateResponse(var estimateResult: EstimatedRate = EstimatedRate())
    /**
     * AttendanceService scans this list for cdFormaPagamento 9 and also checks whether a given
     * payment is still offered.
     */
    class PaymentsResponse(var paymentsResult: ArrayList<PaymentMethod> = arrayListOf())
    /**
     * Each element's isSelected stays false unless the reply carries that key.
     */
    class PreferencesResponse(var preferencesResult: ArrayList<PreferenceModel> = arrayListOf())
    /**
     * The Result property starts with an upper-case letter, unlike the rest, and must keep that
     * exact case to match the JSON key.
     */
    class VehicleResponse(var ReqMotoPosicaoResult: GenericModel = GenericModel())
    class RegisterRideResponse(var registerRideResult: GenericModel = GenericModel())
    class InProgressResponse(var inProgressResult: InProgressModel = InProgressModel())
    class ValidContractResponse(var validContractResult: GenericModel = GenericModel())
    /**
     * The class is MsgChatResponse but the Result is chatMsgResult, with the words swapped; the
     * JSON key follows the property.
     */
    class MsgChatResponse(var chatMsgResult: ArrayList<ChatModel> = arrayListOf())
    class RegisterChatMsgResponse(var registerChatMsgResult: GenericModel = GenericModel())
    class CancelOptionsResponse(var cancelOptionsResult: ArrayList<CancelOptionsModel> = arrayListOf())
    class ChangeStatusResponse(var changeStatusResult: GenericModel = GenericModel())
    class GetMotoristaDetByCodigoResponse(var getMotoristaDetByCodigoResult: DriverByCodeModel = DriverByCodeModel())
    class FastBoardingResponse(var fastBoardingResult: GenericModel = GenericModel())
    /**
     * A bare string rather than a model: Gson stores what the reply holds, and an absent key
     * yields an empty string.
     */
    class RouteResponse(var routeResult: String = "")
    class ReverseGeocodeResponse(var reverseGeocodeResult: GeocodeModel = GeocodeModel())
    class GetItemRatingResponse(var getItemRatingResult: ArrayList<ItemRatingModel> = arrayListOf())
    class RegisterRatingResponse(var registerRatingResult: GenericModel = GenericModel())
    class RidesResponse(var ridesResult: ArrayList<RidesModel> = arrayListOf())
    class ScheduledRidesResponse(var scheduledRidesResult: ArrayList<RidesModel> = arrayListOf())
    class CompletedResponse(var completedResult: ArrayList<RidesModel> = arrayListOf())
    /**
     * A single RideDetailModel, not a list; its default instance has an empty cdCorrida, so a
     * missing reply yields an empty ride id.
     */
    class RideDetailsResponse(var rideDetailsResult: RideDetailModel = RideDetailModel())
    class RideHistoryResponse(var rideHistoryResult: ArrayList<HistoricModel> = arrayListOf())
    class GetAttestResponse(var getAttestResult: ArrayList<AttestModel> = arrayListOf())
    class ApprovalResponse(var approvalResult: GenericModel = GenericModel())
    /**
     * The Result name carries an extra Attest compared with the class name; the JSON key follows
     * the property.
     */
    class GetListReprovePreAutResponse(var getListAttestReprovePreAutResult: ArrayList<ReprovePreAutModel> = arrayListOf())
    class GetListAttestReproveResponse(var getListAttestReproveResult: ArrayList<ReproveAttestModel> = arrayListOf())
    class ClassificatorFieldsResponse(var classificatorFieldsResult: ArrayList<FieldsClassificatorModel> = arrayListOf())
    class ClassificatorParamsResponse(var classificatorParamsResult: GenericModel = GenericModel())
    class ClassificatorFormResponse(var classificatorFormResult: ArrayList<FormAuthorization> = arrayListOf())
    class ListClassificatorResponse(var listClassificatorResult: ArrayList<FormAuthorization> = arrayListOf())
    class SearchAuthorizedsResponse(var searchAuthorizedsResult: ArrayList<SearchAuthorizedModel> = arrayListOf())
    class ShareRideResponse(var shareRideResult: GenericModel = GenericModel())
    class SurveyResponse(var surveyResult: ArrayList<SurveyModel> = arrayListOf())
    class SaveSurveyResponse(var saveSurveyResult: GenericModel = GenericModel())
    /**
     * Like routeResult, this is a bare string, while setGPDResponse below replies with a
     * GenericModel.
     */
    class GetGPDResponse(var getGPDResult: String = "")
    class SetGPDResponse(var setGPDResult: GenericModel = GenericModel())
    class FavoritesResponse(var favoritesResult: ArrayList<FavoritesModel> = arrayListOf())
    class SaveFavoriteResponse(var saveFavoriteResult: GenericModel = GenericModel())
    class DeleteFavoriteResponse(var deleteFavoriteResult: GenericModel = GenericModel())
    class ListRCNearResponse(var listRCNearResult: ArrayList<NetworkModel> = arrayListOf())
    class ListRCAllResponse(var listRCAllResult: ArrayList<NetworkModel> = arrayListOf())
    /**
     * The details reply is one nested NetworkModel.Detail, while the near and all lists above hold
     * NetworkModel items.
     */
    class ListRCDetailsResponse(var listRCDetailsResult: NetworkModel.Detail = NetworkModel.Detail())
    class MessagesResponse(var messagesResult: ArrayList<MessageModel> = arrayListOf())
    /**
     * A card list; the save, remove and confirm replies below all return GenericModel.
     */
    class ListCardResponse(var listCardResult: ArrayList<CreditCardModel> = arrayListOf())
    class SaveCardResponse(var saveCardResult: GenericModel = GenericModel())
    class RemoveCardResponse(var removeCardResult: GenericModel = GenericModel())
    class ConfirmCardResponse(var confirmCardResult: GenericModel = GenericModel())
}
