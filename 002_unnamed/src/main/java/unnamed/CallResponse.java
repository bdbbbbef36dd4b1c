package unnamed;

/**
 * Answer to a call request. The client dials dialNumber (plus the extension where the platform
 * takes one) after a temporary phone-book entry named messageRef is added for it. Status 15 is
 * dropped; 36 is the local "entry ready, dial now".
 */
public class CallResponse {

    private int status;
    private boolean ok;
    private String message;
    private String dialNumber;
    private String extension;
    private String messageRef;

    CallResponse(int status, boolean ok, String message, String dialNumber, String extension,
            String messageRef) {
        this.status = status;
        this.ok = ok;
        this.message = message;
        this.dialNumber = dialNumber;
        this.extension = extension;
        this.messageRef = messageRef;
    }

    public final int getStatus() {
        return status;
    }

    public final boolean isOk() {
        return ok;
    }

    public final String getMessage() {
        return message;
    }

    public final String getDialNumber() {
        return dialNumber;
    }

    public final String getExtension() {
        return extension;
    }

    public final String getMessageRef() {
        return messageRef;
    }
}
