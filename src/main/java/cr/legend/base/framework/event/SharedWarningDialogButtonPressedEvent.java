/*
 * Records which button of a shared warning dialog was pressed, along with the dialog's tag and the
 * sender that asked for it. All three values are set once in the constructor and only read back
 * afterwards.
 */
package cr.legend.base.framework.event;

/**
 * Is being used in combination with a {@link SharedWarningDialogFragment} to
 * communicate OK button clicks to request senders.
 */
public class SharedWarningDialogButtonPressedEvent {

    /**
     * Names which of the dialog's two buttons produced the event.
     */
    public enum Button {
        OK_BUTTON,
        CANCEL_BUTTON;
    }

    private final Button mButton;
    private final String mTag;
    private final String mSender;

    /**
     * Values are stored as given, and null is accepted; toString then prints "null" for it.
     */
    public SharedWarningDialogButtonPressedEvent(Button button, String tag, String sender) {
        this.mButton = button;
        this.mTag = tag;
        this.mSender = sender;
    }

    public String getTag() {
        return mTag;
    }
    public String getSender() {
        return mSender;
    }
    public Button getButton() {
        return mButton;
    }

    @Override
    public String toString() {
        return "SharedWarningDialogButtonPressedEvent{" +
                "mButton=" + mButton +
                ", mTag='" + mTag + '\'' +
                ", mSender='" + mSender + '\'' +
                '}';
    }
}
