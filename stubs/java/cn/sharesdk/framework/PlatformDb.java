// Plain stand-in for ShareSDK's PlatformDb: the authorized platform user kept by the Platform stand-in.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;
    private String userGender;
    private String userIcon;

    void set(String userId, String userName, String userGender, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userGender = userGender;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
