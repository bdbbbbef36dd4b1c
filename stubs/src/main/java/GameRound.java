import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the game round of DealOrNoDeal (004_part), which is not part of this code. The
 * front end hands over by going to state 8 (Dialog.finish, or the sub menu's last entry). This
 * screen only shows the player's name, contestant and lucky charm; select ends the round with
 * GameScreens.startNewGame(), which goes back to the sub menu.
 */
public final class GameRound {
    public static final int STATE = 8;

    public static void update() {
        if (Navigation.state == STATE && GameScreens.isSelectPressed()) {
            GameScreens.startNewGame();
        }
    }

    public static void paint(Graphics g) {
        if (Navigation.state != STATE) return;
        int contestant = GameScreens.contestantIndex;
        Sprites.drawText(g, 1, "Game Round", 120, 40, 0, Graphics.HCENTER | Graphics.BOTTOM, -1);
        Sprites.drawText(g, 0, "Player: " + GameScreens.enteredName, 20, 80, 0, Graphics.LEFT | Graphics.TOP, -1);
        Sprites.drawText(g, 0, "Contestant " + (contestant + 1) + ": "
            + Strings.jobs[GameScreens.contestantData[contestant][0]], 20, 100, 0, Graphics.LEFT | Graphics.TOP, -1);
        Sprites.drawText(g, 0, "Lucky Charm: " + Strings.charmLabels[GameScreens.charmIndex], 20, 120, 0, Graphics.LEFT | Graphics.TOP, -1);
        Navigation.setSoftKeys(12, -1);
    }
}
