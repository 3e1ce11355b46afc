/*
 * Fetches remote app settings, registers the device and reports an uninstall record. Each method
 * builds its own Retrofit client and BookApi, runs the request on the io scheduler and handles
 * results on the Android main thread. fetchConfig copies fields of the config response into
 * preference keys and the shared share URL, where other code can read them later. reportUninstall
 * keeps its response in the object disk cache instead. No callback touches the attached view, and
 * every onError is empty, so a failed call leaves earlier stored values as they were. The three
 * methods share no state and can be called in any order.
 */
package app.presenter;

import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.beans.RegisterResult;
import com.gallarex.booker.data.ConfitRoot;
import com.gallarex.booker.data.LevelInfo;
import com.gallarex.booker.data.Shares;
import com.gallarex.booker.data.UninsLocal;

import d.g.a.net.api.BookApi;
import d.g.a.net.api.BookApiClient;
import d.g.a.net.api.RetrofitFactory;
import d.g.a.prefs.AppPrefs;
import app.presenter.base.BasePresenter;
import app.util.LanguageHelper;
import app.util.ObjectDiskCache;
import app.util.PrefsHelper;
import app.view.FilterView;
import app.view.SortView;

import app.helper.AppUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import retrofit2.Retrofit;

import java.util.TimeZone;

/**
 * The presenter keeps no fields of its own; results leave it only through preferences, AppPrefs or
 * the disk cache, never through the view.
 */
public class AppConfigPresenter extends BasePresenter<SortView> implements FilterView {
    public void fetchConfig() {

        RetrofitFactory retrofitFactory = new BookApiClient();
        Retrofit retrofit = retrofitFactory.createRetrofit("https://api.reader.example");
        BookApi bookApi = retrofit.create(BookApi.class);
        // The request carries the platform, a store channel, the package name and the running
        // version code and name, and the server answers with one ConfitRoot.
        Observable<ConfitRoot> obR = bookApi.postAppInfo("android", "store-google", "com.example.reader", AppUtils.getVersionCode(), AppUtils.getVersionName());
        obR.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object res) {
                // The raw Observer hands onNext a plain Object, so this cast depends on
                // postAppInfo emitting a ConfitRoot.
                ConfitRoot root = (ConfitRoot) res;
                // Nothing at all is stored unless both data and share_con are present, so a
                // response that has app_info but no share settings changes no keys.
                if (root.data != null && root.data.share_con != null) {
                    String audioUrl = root.data.sound_res;
                    PrefsHelper prefs = PrefsHelper.getInstance();
                    prefs.editor.putString("KEY_BD_RES_URL", audioUrl);
                    prefs.editor.commit();
                    Shares shares = root.data.share_con;
                    if (shares != null) {
                        // A share type of 0 picks the fixed store listing link, and any other type
                        // uses the server's url, so type 1 with url X stores X.
                        String url = shares.type == 0 ? "https://play.google.com/store/apps/details?id=com.example.reader" : shares.url;
                        AppPrefs.setShareUrl(url);
                        // The share text goes through AppUtils.toLocalText before it is written
                        // under KEY_SHARE_DESC.
                        String desc = AppUtils.toLocalText(root.data.share_con.text);
                        prefs = PrefsHelper.getInstance();
                        prefs.editor.putString("KEY_SHARE_DESC", desc);
                        prefs.editor.commit();
                    }
                    LevelInfo levelInfo = root.data.app_info;
                    // Each field of app_info is written under its own key and committed right
                    // away: three sound credentials, then update status, cloud version code,
                    // version text and URL, and app_name.
                    if (levelInfo != null) {
                        String appid = levelInfo.sound_appid;
                        String apikey = levelInfo.sound_appkey;
                        String secret = levelInfo.sound_secret;
                        prefs = PrefsHelper.getInstance();
                        prefs.editor.putString("KEY_BD_APPID", appid);
                        prefs.editor.commit();
                        prefs = PrefsHelper.getInstance();
                        prefs.editor.putString("KEY_BD_APPKEY", apikey);
                        prefs.editor.commit();
                        prefs = PrefsHelper.getInstance();
                        prefs.editor.putString("KEY_BD_APP_SECRET", secret);
                        prefs.editor.commit();
                        int updateStatus = levelInfo.ver_type;
                        prefs = PrefsHelper.getInstance();
                        prefs.editor.putInt("KEY_UPDATESTATUS", updateStatus);
                        prefs.editor.commit();
                        int versionCode = levelInfo.ver_vc;
                        prefs = PrefsHelper.getInstance();
                        prefs.editor.putInt("KEY_CLOULDVC", versionCode);
                        prefs.editor.commit();
                        String content = levelInfo.ver_info;
                        prefs = PrefsHelper.getInstance();
                        prefs.editor.putString("KEY_CLOUDCONTENT", content);
                        prefs.editor.commit();
                        String url = levelInfo.ver_url;
                        prefs = PrefsHelper.getInstance();
                        prefs.editor.putString("KEY_CLOUDURL", url);
                        prefs.editor.commit();
                        String appName = levelInfo.app_name;
                        prefs = PrefsHelper.getInstance();
                        prefs.editor.putString("KEY_CLOUD_PACKAGENAME", appName);
                        prefs.editor.commit();
                        // ad_reader_num is read from root.data rather than from app_info, but it
                        // is still only stored when app_info is present.
                        int nativePage = root.data.ad_reader_num;
                        prefs = PrefsHelper.getInstance();
                        prefs.editor.putInt("KEY_NATIVEPAGE", nativePage);
                        prefs.editor.commit();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {


            }
        });
    }

    public void register() {
        RetrofitFactory retrofitFactory = new BookApiClient();
        Retrofit retrofit = retrofitFactory.createRetrofit("https://api.reader.example");
        BookApi bookApi = retrofit.create(BookApi.class);
        // The registration sends the device id, the platform, the current LanguageHelper language,
        // the default time zone ID, a fixed token and the package name.
        Observable<RegisterResult> obR = bookApi.registerLogin(AppUtils.getDeviceId(), "android"
                , LanguageHelper.language, TimeZone.getDefault().getID(), "TOKEN", "com.example.reader");
        obR.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object res) {
                RegisterResult registerResult = (RegisterResult) res;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {


            }
        });

    }

    /**
     * Posts a fixed control action and writes whatever UninsLocal comes back to the disk cache
     * under CACHE_UNINS, replacing any earlier entry.
     */
    public void reportUninstall() {
        RetrofitFactory retrofitFactory = new BookApiClient();
        Retrofit retrofit = retrofitFactory.createRetrofit("https://api.reader.example");
        BookApi bookApi = retrofit.create(BookApi.class);
        Observable<UninsLocal> observable = bookApi.postControl("delxsapp");
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object res) {
                UninsLocal local = (UninsLocal) res;
                ObjectDiskCache.getInstance(JiSuApplication.instance).writeObject("CACHE_UNINS", local);

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * The presenter holds no view-bound resources, so detaching has nothing to release.
     */
    @Override
    public void detach() {

    }
}
