package unnamed;

public interface KeyHandler {

    /**
     * Screen treats a true return from handleKey as handled.
     */
    boolean handleKey(int keyCode);

    boolean handleRepeatKey(int keyCode);

}
