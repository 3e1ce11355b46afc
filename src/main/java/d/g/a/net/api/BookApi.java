/*
 * Declares the book service's HTTP endpoints as a Retrofit interface: each method maps to one
 * request and returns an RxJava Observable of the decoded response type. Every method except
 * fetchContent names a full absolute URL in its annotation, and Retrofit then ignores the base URL
 * for those requests. Query, path, form-field and body parameters become the parts of the request,
 * and many calls send a language string as well. BookApiClient gets an implementation from
 * RetrofitFactory.createRetrofit and calls a few of these endpoints.
 */
package d.g.a.net.api;

import com.gallarex.booker.beans.BookInfo;
import com.gallarex.booker.beans.BookRefresion;
import com.gallarex.booker.beans.FeatureList;
import com.gallarex.booker.beans.KeysList;
import com.gallarex.booker.beans.LastRoot;
import com.gallarex.booker.beans.NaviBookList;
import com.gallarex.booker.beans.NaviIdeaList;
import com.gallarex.booker.beans.PostBody;
import com.gallarex.booker.beans.PostResopnse;
import com.gallarex.booker.beans.RegisterResult;
import com.gallarex.booker.beans.ReportDatas;
import com.gallarex.booker.beans.SelfList;
import com.gallarex.booker.beans.UploadData;
import com.gallarex.booker.beans.UploadDataResult;
import com.gallarex.booker.beans.cate.CateBooks;
import com.gallarex.booker.beans.cate.Cates;
import com.gallarex.booker.beans.shuku.RankRoot;
import com.gallarex.booker.beans.shuku.ShukuRoot;
import com.gallarex.booker.data.ConfitRoot;
import com.gallarex.booker.data.UninsLocal;
import com.gallarex.booker.data.book.ChaContent;
import com.gallarex.booker.data.book.ChaptersList;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BookApi {
    /**
     * start carries the paging offset and limit the page size; Retrofit leaves any null String
     * query value, such as an unused minor, out of the URL.
     */
    @GET("https://api.bookreader.example/class/result")
    Observable<CateBooks> fetchClassResult(@Query("gender") int gender, @Query("type") String type, @Query("major") String major, @Query("minor") String minor, @Query("start") int offset, @Query("limit") int limit, @Query("language") String lang);

    /**
     * Same paging as fetchClassResult, but it filters by a single tags string instead of major and
     * minor.
     */
    @GET("https://api.bookreader.example/tag/result")
    Observable<CateBooks> fetchTagResult(@Query("gender") int gender, @Query("type") String type, @Query("tags") String tags, @Query("start") int offset, @Query("limit") int limit, @Query("language") String lang);

    @GET("https://api.bookreader.example/class/catalog")
    Observable<ShukuRoot> fetchClassCatalog(@Query("type") int type, @Query("language") String language);

    /**
     * A POST with no body: type travels in the query string, not as a form field.
     */
    @POST("https://api.bookreader.example/base/control")
    Observable<UninsLocal> postControl(@Query("type") String type);

    @GET("https://api.bookreader.example/recom/newcomer")
    Observable<SelfList> fetchNewcomer(@Query("type") int type, @Query("deviceId") String deviceId, @Query("language") String language);

    @GET("https://api.bookreader.example/report/class-book")
    Observable<ReportDatas> fetchReportClass();

    @GET("https://api.bookreader.example/class/link")
    Observable<Cates> fetchClassLinks(@Query("language") String language);

    @GET("https://api.bookreader.example/hot/result")
    Observable<RankRoot> fetchRank(@Query("rankid") String id, @Query("gender") int gender, @Query("language") String language);

    @GET("https://api.bookreader.example/search/result")
    Observable<NaviBookList> searchBooks(@Query("query") String key, @Query("language") String language);

    @GET("https://api.bookreader.example/recom/hotsearch")
    Observable<KeysList> fetchHotSearch(@Query("type") int type);

    @GET("https://api.bookreader.example/recom/readend")
    Observable<LastRoot> fetchReadEnd(@Query("type") int type);

    /**
     * The response is a JSON array decoded into a list, unlike the single-object responses of the
     * other endpoints.
     */
    @GET("https://api.bookreader.example/book/checknew")
    Observable<List<BookRefresion>> fetchBookRefresh(@Query("view") String view, @Query("id") String id, @Query("language") String language);

    @GET("https://api.bookreader.example/report/class-sets")
    Observable<ReportDatas> fetchClassSets();

    @GET("https://api.bookreader.example/recom/feature")
    Observable<FeatureList> fetchFeature(@Query("type") int type, @Query("language") String language);

    @GET("https://api.bookreader.example/search/suggest")
    Observable<NaviIdeaList> searchSuggest(@Query("query") String key, @Query("language") String language);

    /**
     * Retrofit puts id in place of the bookId segment and URL-encodes it as a path segment.
     */
    @GET("https://api.bookreader.example/info/{bookId}")
    Observable<BookInfo> fetchBookInfo(@Path("bookId") String id, @Query("language") String language);

    /**
     * view, appName and https are plain strings; BookApiClient.fetchBookChapters fills them with
     * fixed values and an https flag of "0" or "1".
     */
    @GET("https://api.bookreader.example/catalog/{bookId}")
    Observable<ChaptersList> fetchChapters(@Path("bookId") String id, @Query("view") String view, @Query("appName") String appName, @Query("https") String https, @Query("language") String language);

    /**
     * The caller supplies the request URL: Retrofit resolves it against the base URL, so a full
     * URL is used as it is and a relative one is joined to the base.
     */
    @GET
    Observable<ChaContent> fetchContent(@Url String url);

    /**
     * FormUrlEncoded sends each Field as a name=value pair in the body, and Retrofit skips fields
     * whose value is null.
     */
    @POST("https://api.bookreader.example/login/regist")
    @FormUrlEncoded
    Observable<RegisterResult> registerLogin(@Field("deviceId") String id, @Field("platform") String platform, @Field("language") String language, @Field("timezone") String timezone, @Field("umengToken") String umengToken, @Field("appName") String appName);

    /**
     * The Gson converter set in RetrofitFactory serializes the body; BookApiClient fills it with
     * the device id and a JSON string of the items.
     */
    @POST("https://api.bookreader.example/favorite/post")
    Observable<PostResopnse> postFavorite(@Body PostBody data);

    /**
     * vc and vn send the version code and version name, both as strings.
     */
    @POST("https://api.bookreader.example/base/appinfo")
    @FormUrlEncoded
    Observable<ConfitRoot> postAppInfo(@Field("system") String system, @Field("channel") String channel, @Field("shell") String shell, @Field("vc") String versionCode, @Field("vn") String versionName);

    @POST("https://api.bookreader.example/report/submit")
    Observable<UploadDataResult> submitReport(@Body UploadData data);
}
