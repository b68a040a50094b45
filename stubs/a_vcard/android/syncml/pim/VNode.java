package a_vcard.android.syncml.pim;

import java.util.ArrayList;

/** Stand-in for the a_vcard library's record: one parsed vCard and its properties. */
public class VNode {

    public String VName;

    public ArrayList<PropertyNode> propList = new ArrayList<>();
}
