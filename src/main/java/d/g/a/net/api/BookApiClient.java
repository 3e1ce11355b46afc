/*
 * Wraps a few BookApi calls: each method builds a new Retrofit on the same base address, creates
 * the BookApi proxy and returns its Observable. The request goes out only when a caller
 * subscribes.
 */
package d.g.a.net.api;

import android.os.Build;

import com.gallarex.booker.beans.PostBody;
import com.gallarex.booker.beans.PostData;
import com.gallarex.booker.beans.PostResopnse;
import com.gallarex.booker.beans.ReportDatas;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.beans.UploadData;
import com.gallarex.booker.beans.UploadDataResult;
import com.gallarex.booker.data.book.ChaptersList;

import app.helper.AppUtils;
import app.network.gson.GsonHolder;
import app.util.LanguageHelper;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class BookApiClient extends RetrofitFactory {
    public BookApiClient() {
    }

    public Observable<PostResopnse> postFavorites(List<PostData> data) {
        PostBody body = new PostBody();
        body.deviceId = AppUtils.getDeviceId();
        // The list goes as one JSON string inside the body, so it is serialized twice: once here,
        // then again by the converter.
        body.data = GsonHolder.getInstance().gson.toJson(data);
        return createRetrofit("https://api.bookreader.example").create(BookApi.class).postFavorite(body);
    }

    public Observable<ChaptersList> fetchBookChapters(SelfBook book) {
        // SDK levels below Lollipop (21) send "0" and newer ones "1"; for example, API 19 gives
        // "0".
        String https = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? "0" : "1";
        return createRetrofit("https://api.bookreader.example").create(BookApi.class).fetchChapters(book._id, "chapters", "com.example.bookreader", https, LanguageHelper.language);
    }

    public Observable<UploadDataResult> submitReportData(UploadData data) {
        return createRetrofit("https://api.bookreader.example").create(BookApi.class).submitReport(data);
    }

    public Observable<ReportDatas> fetchClassSets() {
        return createRetrofit("https://api.bookreader.example").create(BookApi.class).fetchReportClass();
    }
}
