package a_vcard.android.syncml.pim;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the a_vcard library's builder: collects the records the parser reads. */
public class VDataBuilder {

    public List<VNode> vNodeList = new ArrayList<>();

    private VNode current;

    public void startRecord(String type) {
        current = new VNode();
        current.VName = type;
        vNodeList.add(current);
    }

    public void endRecord() {
        current = null;
    }

    public void addProperty(PropertyNode node) {
        current.propList.add(node);
    }
}
