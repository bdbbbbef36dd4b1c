import java.util.Random;

/**
 * The texts of the front end.
 */
public final class Strings {
    public static final String[] mainMenuItems = {"Play", "More Games", "Options", "Game Modes", "Help", "Exit"};
    public static final String[] optionItems = {"Sound", "Music"};
    public static final String[] onOffItems = {"On", "Off"};
    public static final String[] musicItems = {"Music On", "Music Off"};
    public static final String[] subMenuItems = {"New Game", "Quick Game", "Practice", "Continue"};

    public static final String[] helpTitles = {"How To Play", "Cases", "Offers", "Controls"};
    public static final String[] helpBodies = {
        "Pick a contestant, enter your name and choose a lucky charm.\nThen pick the case you keep for the whole game.",
        "Open the other cases a few at a time. Each opened case shows an amount that is no longer in play.",
        "After each round you get an offer for your case. Take it, or play on and hope your case holds more.",
        "Use up and down to move through menus and pages, fire or the left soft key to select, and the right soft key to go back."
    };
    public static final String[] modeTitles = {"New Game", "Quick Game", "Practice"};
    public static final String[] modeBodies = {
        "Choose your contestant, name and lucky charm, then play the full game.",
        "Play straight away with the profile you have chosen.",
        "Play a round to learn the game. It still counts in your game history."
    };

    public static final String[] creditLines = {
        "Hello and welcome to the show!",
        "First, choose who will play tonight.",
        "Then tell me your name and pick a lucky charm. Good luck!"
    };
    public static final String[] endMessages = {
        "Welcome back! Are you ready to play?",
        "Tonight could be your lucky night!",
        "The cases are sealed. Let's play!"
    };

    public static final String[] charmLabels = {"Horseshoe", "Four Leaf Clover", "Rabbit's Foot", "Lucky Coin", "Teddy Bear", "Photo", "None"};
    public static final String[] jobs = {
        "Teacher", "Nurse", "Builder", "Chef", "Student", "Driver", "Retired", "Hairdresser",
        "Postman", "Farmer", "Accountant", "Singer", "Mechanic", "Librarian", "Dancer", "Gardener",
        "Shop Owner", "Firefighter", "Plumber", "Painter", "Vet", "Pilot"
    };
    public static final String[] starSigns = {
        "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio",
        "Sagittarius", "Capricorn", "Aquarius"
    };

    private static final Random random = new Random();

    // A random index into the array
    public static int pickRandom(String[] texts) {
        return random.nextInt(texts.length);
    }
}
