package core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 主机名到证书哈希的固定表
 */
public class CertificatePinner {
    public final Map<String, String> pins = new ConcurrentHashMap<>();

    public void pin(String host, String certificateHash) {
        pins.put(host, certificateHash);
    }
}
