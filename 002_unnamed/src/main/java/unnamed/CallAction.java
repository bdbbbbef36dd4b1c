package unnamed;

import impl.AppState;
import impl.MainMIDlet;
import impl.PlatformInfo;
import impl.SessionState;

import javax.microedition.lcdui.AlertType;

/**
 * CallAction - places calls through the service layer and handles the call
 * responses.
 */
public final class CallAction extends BackgroundTask implements Marker {

	// Call action types
	private static final int ACTION_CONTACT = 0;
	private static final int ACTION_PHONE = 1;
	private static final int ACTION_NUMBER = 2;

	private int action;
	private boolean directCall;
	/**
	 * Set when an OK response carries a message. That popup's Call command re-runs this task, and
	 * run then starts the secondary session with the stored reference and number.
	 */
	private boolean pendingAlert;

	private ContactEntry contact;
	private String phoneNumber;
	private String number;

	// Response data
	private String messageRef;
	private String dialNumber;
	private String extension;

	/**
	 * Create a call action for a contact.
	 */
	public CallAction(ContactEntry contact) {
		super(false);
		this.contact = contact;
		action = ACTION_CONTACT;
		directCall = false;
		pendingAlert = false;
	}

	/**
	 * Create a call action for a phone or number.
	 */
	public CallAction(int actionType, String target) {
		super(false);
		this.action = actionType;
		// Only ACTION_PHONE is direct. It shows no wait screen, does not return to root when the
		// call starts, and gets no error popup.
		directCall = (actionType == ACTION_PHONE);

		if (directCall) {
			phoneNumber = target;
		} else {
			number = target;
		}
	}

	@Override
	public final void run() {
		// An alert was shown before: start the secondary session
		if (pendingAlert) {
			// showRoot drops the popup's overlays before the wait screen is layered on top.
			MainCanvas.getInstance().showRoot();
			MainCanvas.getInstance().setCurrentScreen(new WaitScreen());
			SessionState.getInstance().startSecondarySession(messageRef, dialNumber, this);
			return;
		}

		// Show wait screen if not a direct call
		if (!directCall) {
			MainCanvas.getInstance().setCurrentScreen(new WaitScreen());
		}

		CallService callService;
		switch (action) {
		case ACTION_CONTACT: {
			AppBridge.getInstance();
			callService = AppBridge.getController();
			callService.placeCall(contact, this);
			break;
		}
		case ACTION_PHONE: {
			AppBridge.getInstance();
			callService = AppBridge.getController();
			callService.placeCall(phoneNumber, null, this);
			break;
		}
		case ACTION_NUMBER: {
			AppBridge.getInstance();
			callService = AppBridge.getController();
			callService.placeCall(number, false, this);
			break;
		}
		default:
			break;
		}
	}

	public final void onResponse(CallResponse response) {
		// This path dials the number and extension stored from an earlier response; this
		// response's fields are not read.
		if (response.getStatus() == 36) {
			// Status 36: place the actual phone call

			// Append extension if needed
			boolean hasExtension = (PlatformInfo.useExtension && extension != null && extension.trim().length() > 0);
			// The extension is appended only when the platform flag is set and the extension is
			// not blank.
			if (hasExtension) {
				dialNumber = dialNumber +
						PlatformInfo.extensionSeparator + extension;
			}

			// Build the tel: URI
			String phoneUri = "tel:" + dialNumber;

			// Add Skype call type if supported
			if (PlatformInfo.callTypeSupported) {
				String skypeId;
				switch (action) {
				case ACTION_CONTACT:
					skypeId = contact.getNumber();
					break;
				case ACTION_PHONE:
					skypeId = phoneNumber;
					break;
				case ACTION_NUMBER:
					skypeId = number;
					break;
				default:
					skypeId = null;
					break;
				}

				// Nokia models: keep only what follows the last '+'
				boolean stripPrefix = (PlatformInfo.model.startsWith("NOK/6500") || PlatformInfo.model
						.startsWith("NOK/6600") || PlatformInfo.model
						.startsWith("NOK/6700"));

				if (stripPrefix) {
					// With no '+', lastIndexOf gives -1, so the whole id is kept. For example,
					// "+4412" becomes "4412".
					int plusPos = skypeId.lastIndexOf('+');
					int startIdx = plusPos + 1;
					skypeId = skypeId.substring(startIdx);
				}

				if (stripPrefix && Character.isDigit(skypeId.charAt(0))) {
					phoneUri = phoneUri + ";call-type=skype;skype_id=Skype_00" + skypeId;
				} else {
					phoneUri = phoneUri + ";call-type=skype;skype_id=" + skypeId;
				}
			}

			// Show appropriate UI
			if (!directCall) {
				MainCanvas.getInstance().showRoot();
			}

			// Launch the call
			DebugLog.log("Calling: " + phoneUri);

			try {
				// A failed request is only logged; the popup and the session end still follow.
				MainMIDlet.instance.platformRequest(phoneUri);
			} catch (Exception pe) {
				DebugLog.logErrorWithoutMessage("CallAction.processResponse()", pe);
			}

			// For number-based calls, show follow-up screen
			PopupScreen callPopup = null;

			if (action == ACTION_NUMBER) {
				callPopup = new PopupScreen(
						AppState.getText(0, AppState.CALLING_TITLE),
						7,
						new SoftKeyBar(new SoftKey(AppState.getText(2,
								18), new Navigate(9, number)), new SoftKey(
								AppState.getText(2, AppState.CLOSE_TEXT),
								new DismissTask())));
				MainCanvas.getInstance().setCurrentScreen(callPopup);
			}

			// Wait, then end the secondary session
			try {
				// Blocks this thread for 5 seconds before the secondary session is ended.
				Thread.sleep(5000L);
				SessionState.getInstance().endSecondarySession();
			} catch (Exception ex) {
				DebugLog.logErrorWithoutMessage("Delete ContactListEntry", ex);
			}
			return;
		}

		// Handle other responses
		extension = response.getExtension();
		dialNumber = response.getDialNumber();
		messageRef = response.getMessageRef();

		// Status 15 stops here, after the fields are stored.
		if (response == null || response.getStatus() == 15) {
			return;
		}

		if (response.isOk()) {
			// OK but with a message - show alert
			String responseMessage;
			if ((responseMessage = response.getMessage()) != null && responseMessage.length() != 0) {
				pendingAlert = true;
				// A fallback sound plays where ALARM alerts are not supported.
				if (!MainMIDlet.instance.playAlert(AlertType.ALARM)) {
					MainMIDlet.instance.playFallbackAlert();
				}
				MainCanvas.getInstance().setCurrentScreen(new PopupScreen(responseMessage, 5,
						new SoftKeyBar(new SoftKey(AppState.getText(2,
								AppState.CALL_TEXT), this), new SoftKey(AppState.getText(2,
								AppState.CLOSE_TEXT), new DismissTask()))));
				return;
			}
			// OK without a message starts the session at once, with no popup.
			SessionState.getInstance().startSecondarySession(response.getMessageRef(),
					response.getDialNumber(), this);
		} else if (!directCall) {
			// Error response - show error alert
			if (!MainMIDlet.instance.playAlert(AlertType.ALARM)) {
				MainMIDlet.instance.playFallbackAlert();
			}

			// A missing or empty message falls back to a fixed text.
			String alertMessage = Strings.isNotEmpty(response.getMessage()) ? response
					.getMessage() : "CALL ERROR";
			MainCanvas.getInstance().setCurrentScreen(
					new PopupScreen(alertMessage, 2, new SoftKeyBar(new SoftKey(AppState.getText(2,
							AppState.CLOSE_TEXT), new DismissTask()), null)));
		}
	}
}
