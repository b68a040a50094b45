package a_vcard.android.syncml.pim.vcard;

import a_vcard.android.syncml.pim.PropertyNode;
import a_vcard.android.syncml.pim.VDataBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the a_vcard library's parser of vCard 2.1/3.0 text: unfolds the lines, reads
 * each property's name, TYPE parameters and value (quoted-printable decoded), and hands the
 * records between BEGIN:VCARD and END:VCARD to the builder.
 */
public class VCardParser {

    public boolean parse(String data, String charset, VDataBuilder builder) throws VCardException, IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                new ByteArrayInputStream(data.getBytes(charset)), charset));
        List<String> lines = new ArrayList<>();
        for (String line; (line = reader.readLine()) != null; ) {
            int last = lines.size() - 1;
            if (last >= 0 && !line.isEmpty() && (line.charAt(0) == ' ' || line.charAt(0) == '\t')) {
                lines.set(last, lines.get(last) + line.substring(1));
            } else if (last >= 0 && lines.get(last).endsWith("=")
                    && lines.get(last).toUpperCase(Locale.ROOT).contains("QUOTED-PRINTABLE")) {
                lines.set(last, lines.get(last).substring(0, lines.get(last).length() - 1) + line);
            } else {
                lines.add(line);
            }
        }
        boolean inRecord = false;
        int records = 0;
        for (String line : lines) {
            if (line.trim().isEmpty()) {
                continue;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                throw new VCardException("No ':' in line: " + line);
            }
            String[] head = line.substring(0, colon).split(";");
            String name = head[0].substring(head[0].indexOf('.') + 1).trim().toUpperCase(Locale.ROOT);
            String value = line.substring(colon + 1);
            if (name.equals("BEGIN") && value.trim().equalsIgnoreCase("VCARD")) {
                if (inRecord) {
                    throw new VCardException("BEGIN:VCARD inside a record");
                }
                builder.startRecord("VCARD");
                inRecord = true;
                continue;
            }
            if (!inRecord) {
                throw new VCardException("Property outside BEGIN:VCARD/END:VCARD: " + name);
            }
            if (name.equals("END")) {
                builder.endRecord();
                inRecord = false;
                records++;
                continue;
            }
            PropertyNode node = new PropertyNode();
            node.propName = name;
            String encoding = null;
            String valueCharset = charset;
            for (int i = 1; i < head.length; i++) {
                String param = head[i].trim();
                int eq = param.indexOf('=');
                String key = eq < 0 ? "TYPE" : param.substring(0, eq).trim().toUpperCase(Locale.ROOT);
                String val = eq < 0 ? param : param.substring(eq + 1).trim();
                if (key.equals("ENCODING")) {
                    encoding = val.toUpperCase(Locale.ROOT);
                } else if (key.equals("CHARSET")) {
                    valueCharset = val;
                } else if (key.equals("TYPE")) {
                    for (String type : val.split(",")) {
                        node.paramMap_TYPE.add(type.trim().toUpperCase(Locale.ROOT));
                    }
                }
            }
            if ("QUOTED-PRINTABLE".equals(encoding)) {
                value = new String(decodeQuotedPrintable(value), valueCharset);
            } else {
                value = value.replace("\\n", "\n").replace("\\N", "\n").replace("\\,", ",");
            }
            node.propValue = value;
            builder.addProperty(node);
        }
        if (inRecord) {
            throw new VCardException("END:VCARD missing");
        }
        if (records == 0) {
            throw new VCardException("No BEGIN:VCARD");
        }
        return true;
    }

    private static byte[] decodeQuotedPrintable(String text) throws VCardException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '=') {
                out.write(c);
                continue;
            }
            if (i + 2 >= text.length()) {
                throw new VCardException("Broken quoted-printable: " + text);
            }
            try {
                out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
            } catch (NumberFormatException e) {
                throw new VCardException("Broken quoted-printable: " + text);
            }
            i += 2;
        }
        return out.toByteArray();
    }
}
