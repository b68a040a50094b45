package a_vcard.android.syncml.pim.vcard;

/** Stand-in for the a_vcard library's error: the text is not a well-formed vCard. */
public class VCardException extends Exception {

    public VCardException(String message) {
        super(message);
    }
}
