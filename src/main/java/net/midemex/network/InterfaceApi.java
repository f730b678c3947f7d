/*
 * Declares the backend endpoints as Retrofit POST calls. Each call sends a RequestGenericEnvelope
 * body and parses the reply into GenericResponseEnvelope. RetrofitGenerator builds implementations
 * whose base URL these relative paths resolve against.
 */
package net.midemex.network;

import net.midemex.request.generic.RequestGenericEnvelope;
import net.midemex.response.generic.GenericResponseEnvelope;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The backend's web services; each takes the request envelope as JSON. */
public interface InterfaceApi {
    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's path instead of
     * resolving it from the host root.
     */
    @POST("ws/WS")
    Call<GenericResponseEnvelope> requestWS(@Body RequestGenericEnvelope envelope);

    @POST("ws/Terminal")
    Call<GenericResponseEnvelope> requestWsTerminal(@Body RequestGenericEnvelope envelope);

    @POST("ws/Repositorio")
    Call<GenericResponseEnvelope> requestWsRepositorio(@Body RequestGenericEnvelope envelope);

    @POST("ws/Atesto")
    Call<GenericResponseEnvelope> requestWsAtesto(@Body RequestGenericEnvelope envelope);

    @POST("ws/CartaoCredito")
    Call<GenericResponseEnvelope> requestWsCartaoCredito(@Body RequestGenericEnvelope envelope);

    @POST("ws/Mensagem")
    Call<GenericResponseEnvelope> requestWsMensagem(@Body RequestGenericEnvelope envelope);

    @POST("ws/NFinalizado")
    Call<GenericResponseEnvelope> requestWsNFinalizado(@Body RequestGenericEnvelope envelope);

    @POST("ws/PreAut")
    Call<GenericResponseEnvelope> requestWsPreAut(@Body RequestGenericEnvelope envelope);
}
