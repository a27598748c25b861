package core;

/**
 * SecurityFramework 的会话：超过给定时长未访问即过期
 */
public class Session {
    public final String token;
    public final String userId;
    public final String deviceInfo;
    private volatile long lastAccess = System.currentTimeMillis();

    public Session(String token, String userId, String deviceInfo) {
        this.token = token;
        this.userId = userId;
        this.deviceInfo = deviceInfo;
    }

    public boolean isExpired(long timeoutMs) {
        return System.currentTimeMillis() - lastAccess > timeoutMs;
    }

    public void touch() {
        lastAccess = System.currentTimeMillis();
    }
}
