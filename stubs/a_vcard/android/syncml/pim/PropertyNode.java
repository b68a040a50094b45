package a_vcard.android.syncml.pim;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the a_vcard library's property: one line of a vCard (name, value, TYPE params). */
public class PropertyNode {

    public String propName;

    public String propValue = "";

    public Set<String> paramMap_TYPE = new HashSet<>();
}
