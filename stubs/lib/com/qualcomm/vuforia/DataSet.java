// Stand-in for a Vuforia dataset, written for this project; not the vendor's code. It reads only the
// image target names of the dataset's XML file (<ImageTarget name="..."/>), no image data.
package com.qualcomm.vuforia;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public final class DataSet {
    static final List<DataSet> sActive = new CopyOnWriteArrayList<>();

    private final List<String> mNames = new ArrayList<>();

    /** False when the file is missing or is not readable XML. */
    public boolean load(String xmlPath) {
        try {
            NodeList targets = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(xmlPath)).getElementsByTagName("ImageTarget");
            for (int i = 0; i < targets.getLength(); i++) {
                mNames.add(((Element) targets.item(i)).getAttribute("name"));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Fails while the engine is not initialized. */
    public boolean activate() {
        return Vuforia.sInitialized && sActive.add(this);
    }

    static boolean isActive(String name) {
        for (DataSet dataSet : sActive) {
            if (dataSet.mNames.contains(name)) {
                return true;
            }
        }
        return false;
    }
}
