package unnamed;

public interface KeyHandler {

    /**
     * Screen treats a true return from keyPressed as handled.
     */
    boolean keyPressed(int keyCode);

    boolean keyReleased(int keyCode);

    boolean keyRepeated(int keyCode, int repeat);

}
