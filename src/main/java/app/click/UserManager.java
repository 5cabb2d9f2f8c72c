package app.click;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.DataHelper;
import com.zendavo.chinese.http.model.LoginBean;
import com.zendavo.chinese.http.model.UserBean;

import java.util.LinkedList;

/**
 * The signed-in user: the login answer (its authorization is the "token" that TokenHttpHandler
 * sends), the user's profile, the last account, the avatar URL and the chosen region. Kept in
 * memory and in the app's settings, so that they outlive the process.
 */
public final class UserManager {
    /** Settings key of the chosen region's dial code, read by IntelDialCodeBean.getDefaultRegion. */
    public final String INTEL_DIAL_CODE = "intel_dial_code";
    /** Settings key of the chosen region's code, read by IntelDialCodeBean.getDefaultRegion. */
    public final String INTEL_REGION_CODE = "intel_region_code";
    /** Reading-guide unit ids shared by the guide screens. */
    public static final LinkedList guideIds = new LinkedList();

    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGIN = "login_bean";
    private static final String KEY_USER = "user_bean";
    private static final String KEY_ACCOUNT = "user_account";
    private static final String KEY_AVATAR = "avatar_url";

    private static volatile UserManager instance;
    private final Gson gson = new Gson();
    private LoginBean loginBean;
    private UserBean user;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) instance = new UserManager();
            }
        }
        return instance;
    }

    private static Context context() {
        return AppManager.getAppManager().getTopActivity();
    }

    /** Stores the login answer; its authorization becomes the token sent with every request. */
    public void saveLoginBean(LoginBean bean) {
        this.loginBean = bean;
        DataHelper.setStringSF(context(), KEY_LOGIN, bean == null ? null : gson.toJson(bean));
        setLoginToken(bean == null ? null : bean.getAuthorization());
    }

    public LoginBean getLoginBean() {
        if (loginBean == null) {
            String json = DataHelper.getStringSF(context(), KEY_LOGIN);
            if (!TextUtils.isEmpty(json)) loginBean = gson.fromJson(json, LoginBean.class);
        }
        return loginBean;
    }

    /** Sets (or with null removes) the token sent in the authorization header. */
    public void setLoginToken(String token) {
        if (TextUtils.isEmpty(token)) {
            DataHelper.removeSF(context(), KEY_TOKEN);
        } else {
            DataHelper.setStringSF(context(), KEY_TOKEN, token);
        }
    }

    /** Stores the user's profile; null signs the user out (profile and token are dropped). */
    public void setUser(UserBean user) {
        this.user = user;
        if (user == null) {
            DataHelper.removeSF(context(), KEY_USER);
            setLoginToken(null);
        } else {
            DataHelper.setStringSF(context(), KEY_USER, gson.toJson(user));
        }
    }

    /** Stores the profile that the server returned. */
    public void setUserBean(UserBean userBean) {
        setUser(userBean);
    }

    /** Same as setUser: the settings screen clears the profile with it on logout. */
    public void setUserInfo(UserBean userInfo) {
        setUser(userInfo);
    }

    public UserBean getUser() {
        if (user == null) {
            String json = DataHelper.getStringSF(context(), KEY_USER);
            if (!TextUtils.isEmpty(json)) user = gson.fromJson(json, UserBean.class);
        }
        return user;
    }

    /** Same as getUser: the profile the reading check-in shows. */
    public UserBean getUserInfo() {
        return getUser();
    }

    /** Remembers the account (phone number) that signed in last. */
    public void saveAccount(String account) {
        DataHelper.setStringSF(context(), KEY_ACCOUNT, account);
    }

    /** The phone number that signed in last, or null. */
    public String getLastPhone() {
        return DataHelper.getStringSF(context(), KEY_ACCOUNT);
    }

    public void saveAvatarUrl(String url) {
        DataHelper.setStringSF(context(), KEY_AVATAR, url);
    }

    public String getAvatarUrl() {
        return DataHelper.getStringSF(context(), KEY_AVATAR);
    }

    public void saveRegionCode(String code) {
        DataHelper.setStringSF(context(), INTEL_REGION_CODE, code);
    }

    public void saveDialCode(String dialCode) {
        DataHelper.setStringSF(context(), INTEL_DIAL_CODE, dialCode);
    }
}
