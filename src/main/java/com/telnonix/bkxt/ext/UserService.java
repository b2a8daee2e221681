/*
 * Keeps the signed-in user's state in one private SharedPreferences file: a login flag, member id,
 * sex, nickname, IM token and saved account credentials with their login type. Each getter and
 * setter reopens the file by name, so every instance, including the fresh ones from service(),
 * reads and writes the same stored values. Setters use commit, so the write happens before they
 * return. requireLogin gates actions on the login flag. clearAll wipes every key, after which
 * isLogin reports false.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;
import android.content.SharedPreferences;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.base.BaseDialog;

import org.nutz.lang.Strings;

public class UserService {
    /**
     * These are keys inside the preferences file; renaming one loses access to any value already
     * stored under it.
     */
    private static final String IS_LOGIN = "__is_login";
    private static final String MEMBER_ID = "__member_id";
    private static final String MEMBER_SEX = "__member_sex";
    private static final String MEMBER_NICK = "__member_nick";
    private static final String IM_TOKEN = "__im_token";
    private static final String ACCOUNT = "__account";
    private static final String PASSWORD = "__password";
    private static final String TYPE = "__type";

    /**
     * Name of the preferences file that all methods share.
     */
    private static final String USER_PREFS = "_burro_member_";
    private Context context;

    /**
     * Returns a new instance on each call; the object holds no state beyond the context.
     */
    public static UserService service(Context activity) {
        return new UserService(activity);
    }

    public UserService(Context context) {
        super();
        this.context = context;
    }

    public boolean isLogin() {
        SharedPreferences memberPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        return memberPrefs.getBoolean(IS_LOGIN, false);
    }

    public void setLogin(boolean isLogin) {
        SharedPreferences memberPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        memberPrefs.edit().putBoolean(IS_LOGIN, isLogin).commit();
    }

    /**
     * When the user is not logged in, shows a two-button prompt whose second button dismisses it
     * and opens the login screen. It then throws at once so the caller stops, and the exception
     * comes before the user picks anything. When the user is logged in, it returns normally.
     */
    public void requireLogin() throws Exception {
        if (!isLogin()) {
            final NormalDialog dialog = new NormalDialog(context);
            // Only the second button gets a handler here; the first gets null.
            dialog.setOnBtnClickL(null, new OnBtnClickL() {

                @Override
                public void onBtnClick(BaseDialog<?> dialog) {
                    dialog.dismiss();
                    ActivityDispatchCenter.toLogin(context);
                }
            });

            dialog.content("您还未登录，请先登录").isTitleShow(false).btnNum(2).btnText("以后再说", "立即登录").show();

            throw new Exception("未登录");
        }
    }

    public String getMemberId() {
        SharedPreferences memberPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        // Defaults to an empty string, unlike the other string getters, which default to null.
        return memberPrefs.getString(MEMBER_ID, "");
    }

    public void setMemberId(String memberId) {
        SharedPreferences memberPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        memberPrefs.edit().putString(MEMBER_ID, memberId).commit();
    }

    public String getMemberSex() {
        SharedPreferences memberPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        return memberPrefs.getString(MEMBER_SEX, null);
    }

    public void setMemberSex(String memberSex) {
        SharedPreferences memberPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        memberPrefs.edit().putString(MEMBER_SEX, memberSex).commit();
    }

    public String getMemberNick() {
        SharedPreferences memberPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        return memberPrefs.getString(MEMBER_NICK, null);
    }

    public void setMemberNick(String memberNick) {
        SharedPreferences memberPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        memberPrefs.edit().putString(MEMBER_NICK, memberNick).commit();
    }

    public String getIM_Token() {
        SharedPreferences memberPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        return memberPrefs.getString(IM_TOKEN, null);
    }

    public void setIM_Token(String im_Token) {
        SharedPreferences memberPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        memberPrefs.edit().putString(IM_TOKEN, im_Token).commit();
    }

    public void saveAccount(SimpleAccount simpleAccount) {
        // An invalid account is dropped without a write, so the previously saved credentials
        // remain.
        if (simpleAccount.isValid()) {
            SharedPreferences memberPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
            memberPrefs.edit().putString(ACCOUNT, simpleAccount.getAccount())
                    .putString(PASSWORD, simpleAccount.getPassword()).putString(TYPE, simpleAccount.getType())
                    .commit();
        }
    }

    public String getAccount() {
        SharedPreferences memberPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        return memberPrefs.getString(ACCOUNT, null);
    }

    /**
     * Built from the stored values, with null for any that were never saved, so the result can
     * fail isValid.
     */
    public SimpleAccount account() {
        SharedPreferences memberPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        SimpleAccount simpleAccount = new SimpleAccount(memberPrefs.getString(ACCOUNT, null), memberPrefs.getString(
                PASSWORD, null), memberPrefs.getString(TYPE, null));
        return simpleAccount;
    }

    // 清除所有的用户信息
    public void clearAll() {
        SharedPreferences memberPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        memberPrefs.edit().clear().commit();
    }

    /**
     * Login type values stored with an account; ACCP is the one that isValid checks for.
     */
    public static String QQ = "qq";

    public static String WECHAT = "wechat";

    public static String SINA = "sina";

    public static String ACCP = "accp";

    public static class SimpleAccount {
        private String account;
        private String password;
        private String type;

        public SimpleAccount(String account, String password, String type) {
            super();
            this.password = password;
            this.account = account;
            this.type = type;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * The ACCP type needs both account and password to be non-blank, while every other type,
         * including null, needs only the account. For example, type qq with an account set and no
         * password is valid, but accp set up the same way is not.
         */
        public boolean isValid() {
            boolean isValid = false;
            if (UserService.ACCP.equals(getType())) {
                if (!Strings.isBlank(account) && !Strings.isBlank(password)) {
                    isValid = true;
                }
            } else {
                if (!Strings.isBlank(account)) {
                    isValid = true;
                }
            }

            return isValid;
        }

        /**
         * Compares the argument against the stored type, so the argument must not be null, while
         * the stored type may be.
         */
        public boolean isType(String type) {
            return type.equals(getType());
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
