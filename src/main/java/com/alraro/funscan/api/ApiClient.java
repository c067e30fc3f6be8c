/*
 * Wraps the API's actions in two client styles. The Retrofit interface maps each action to a GET
 * on index.php with m=Api and a=<action>, with the reply parsed into a response class and handed
 * to a Callback. The static cube methods build the same kind of query on API_URL and pass the JSON
 * to a RequestJsonHandler. Both derive their address from API_URL, so changing it moves both.
 */
package com.alraro.funscan.api;

import com.alraro.funscan.AppConstant;
import com.alraro.funscan.api.response.BookDetail;
import com.alraro.funscan.api.response.BookList;
import com.alraro.funscan.api.response.FavResp;
import com.alraro.funscan.api.response.UserDetail;
import com.alraro.funscan.api.response.VersionCheck;
import com.alraro.funscan.api.response.VideoList;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.SimpleRequest;
import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Calls of the API at AppConstant.API_URL, the action named in the query: Retrofit for the current
 * screens, cube requests for the older ones.
 */
public class ApiClient implements AppConstant {

    /**
     * Retrofit 1 style: a void method with a trailing Callback runs the request in the background
     * and reports success or failure to that callback.
     */
    public interface RestAppApiInterface {
        @GET("/index.php?m=Api&a=update")
        void doUpdate(@Query("versionCode") String versionCode, Callback<VersionCheck> callback);

        @GET("/index.php?m=Api&a=scan_info")
        void getScanInfo(@Query("uid") String uid, @Query("post_name") String postName,
                         @Query("term") String term, Callback<VideoList> callback);

        @GET("/index.php?m=Api&a=favorite")
        void doFavorite(@Query("post_name") String postName, @Query("term") String term,
                        @Query("uid") String uid, @Query("type") String type, Callback<FavResp> callback);

        @GET("/index.php?m=Api&a=book_list")
        void getBookList(@Query("keyword") String keyword, Callback<BookList> callback);

        @GET("/index.php?m=Api&a=book_detail")
        void getBookDetail(@Query("term") String term, Callback<BookDetail> callback);

        @GET("/index.php?m=Api&a=user_favorites")
        void getUserFavorites(@Query("uid") String uid, Callback<UserDetail> callback);
    }

    /**
     * Builds a new adapter on every call, so callers need not keep the result.
     */
    public static RestAppApiInterface getRestAppApiClient() {
        // The endpoint is the folder of API_URL; each call names the script itself.
        return new RestAdapter.Builder()
                .setEndpoint(API_URL.substring(0, API_URL.lastIndexOf('/')))
                .build().create(RestAppApiInterface.class);
    }

    public static void scanInfo(String postName, String term, String subscriberId, RequestJsonHandler handler) {
        // Sends action scan_info with post_name, term and uid; the subscriber id goes out as uid.
        send(handler, "scan_info", "post_name", postName, "term", term, "uid", subscriberId);
    }

    public static void doFavorite(String postName, String term, String uid, String status, RequestJsonHandler handler) {
        // The status value is sent as the type parameter.
        send(handler, "favorite", "post_name", postName, "term", term, "uid", uid, "type", status);
    }

    public static void doRegister(String openId, String oauthType, String nickname, String headimgurl,
                                  RequestJsonHandler handler) {
        send(handler, "register", "openid", openId, "oauth_type", oauthType, "nickname", nickname,
                "headimgurl", headimgurl);
    }

    /**
     * Sends a cube request for the action; params are name, value pairs.
     */
    private static void send(RequestJsonHandler handler, String action, String... params) {
        // Each call gets its own request object, bound to the handler that receives its reply.
        SimpleRequest<JsonData> request = new SimpleRequest<>(handler);
        request.getRequestData().setRequestUrl(API_URL);
        request.getRequestData().addQueryData("m", "Api");
        request.getRequestData().addQueryData("a", action);
        // Reads params two at a time as name then value; an odd count makes params[i + 1] run past
        // the end and throw. E.g. ("term", "5", "uid", "9") adds term=5 and uid=9 after m and a.
        for (int i = 0; i < params.length; i += 2) {
            request.getRequestData().addQueryData(params[i], params[i + 1]);
        }
        request.send();
    }
}
