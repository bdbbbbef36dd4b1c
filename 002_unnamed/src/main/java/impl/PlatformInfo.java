package impl;

/**
 * Identity and capabilities of the handset, filled once by init when the MIDlet starts.
 */
public final class PlatformInfo
{
    /**
     * Handset as "VENDOR/MODEL", for example "LG/U990", "SE/W880I" or "NOK/6500".
     */
    public static String model = "";
    /**
     * Same "VENDOR/MODEL" form as model.
     */
    public static String platformName = "";
    /**
     * SMS push can wake the MIDlet (the wireless messaging API is present).
     */
    public static boolean pushEnabled;
    public static boolean canRunInBackground;
    public static boolean canMinimize;
    /**
     * Call options: an extension is dialled after extensionSeparator, and the tel: URL may carry a
     * call type.
     */
    public static boolean useExtension;
    public static String extensionSeparator = "p";
    public static boolean callTypeSupported;

    /**
     * Layout used when neither the JAD nor microedition.platform names one DeviceTheme knows: with
     * any other handset it is 176x220, the emulator's default screen.
     */
    static final String DEFAULT_DEVICE = "LG/U250";

    /**
     * deviceId picks the layout (DeviceTheme.configure), model is the handset itself and defaults
     * to deviceId. Also picks the key profile.
     */
    static void init(String deviceId, String aModel)
    {
        if (deviceId == null)
        {
            deviceId = DEFAULT_DEVICE;
        }
        model = (aModel != null) ? aModel : deviceId;
        try
        {
            DeviceTheme.configure(deviceId, model);
        }
        catch (Exception unknownDevice)
        {
            DeviceTheme.configure(DEFAULT_DEVICE, model);
        }
        platformName = model;
        pushEnabled = System.getProperty("wireless.messaging.sms.smsc") != null;
        canMinimize = true;
        canRunInBackground = true;
        useExtension = true;
        callTypeSupported = true;

        if (model.startsWith("MOTO"))
        {
            KeyProfiles.initMotorolaKeys();
        }
        else if (model.startsWith("SE"))
        {
            KeyProfiles.initSonyEricssonKeys();
        }
        else if (model.equals("LG/U960"))
        {
            KeyProfiles.initLgU960Keys();
        }
        else if (model.startsWith("NOK") || model.startsWith("LG"))
        {
            KeyProfiles.initNokiaLgKeys();
        }
        else
        {
            KeyProfiles.initDefaultKeys();
        }
    }
}
