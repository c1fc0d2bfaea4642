package stub;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SMS sign-in service behind sms/send.php. It sends no text message: it keeps the
 * code it would send (four random digits, one per phone, replaced by each new send), prints it to
 * the server's output, and lets login.php check it once. Tests read it with codeFor.
 */
public class SignInService {
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    void send(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("[sms stand-in] code " + code + " for " + phone);
    }

    /** True when code is the one last sent to phone; a matching code is used up. */
    boolean check(String phone, String code) {
        return code != null && codes.remove(phone, code);
    }

    /** The code last sent to phone and not yet used, or null. */
    public String codeFor(String phone) {
        return codes.get(phone);
    }
}
