package helpers;

/**
 * The message codes of the home screen's navigation handler.
 */
public final class HandlerMessages {
    public static final int MSG_WEB = 1;
    public static final int MSG_STATUS_SAVER = 2;
    public static final int MSG_EXIT = 3;
    public static final int MSG_CLEANER = 4;
    public static final int MSG_CAPTION_STATUS = 5;

    private HandlerMessages() {
    }
}
