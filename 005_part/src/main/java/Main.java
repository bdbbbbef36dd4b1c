import javax.microedition.midlet.MIDlet;

/**
 * startApp is empty; the constructor calls initApp, which sets instance and game.
 */
public class Main extends MIDlet {

    // публичные поля
    public static Main instance;	// ссылка на MIDlet
    public o game;		// ссылка на основной объект

    /**
     * Конструктор: хост создаёт MIDlet и вызывает startApp, поэтому инициализация здесь
     */
    public Main() {
        initApp();
    }

    /**
     * Обязательный метод: запуск программы
     */
    protected void startApp() {
    }

    /**
     * Обязательный метод: пауза программы
     */
    protected void pauseApp() {
        // game is set only in initApp, so a pause before that call leaves the static flag
        // unchanged.
        if (game != null) {
            o.c = true;
        }
    }

    /**
     * Обязательный метод: завершение программы
     */
    protected void destroyApp(boolean unconditional) {
        o.a_3(0);
        o.d_4 = false;
    }

    /**
     * Метод инициализации
     */
    public void initApp() {
        // Запомним ссылку
        instance = this;
        // Создаём и запоминаем объект
        game = new o(this);
    }
}
