// Build helper: merges the libraries' manifests into the app's, as the Android Gradle plugin does.
// Usage: java MergeManifests.java app.xml out.xml lib1.xml lib2.xml ...
// Copies each library's <application> children and top-level uses-permission/permission/queries,
// replaces ${applicationId}, keeps the first of each tag + android:name (merging the children of later
// duplicates into it) and honours tools:node="remove" in the app manifest.
import java.io.File;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Tags are matched by their namespace URIs through getAttributeNS, so the android: and tools:
 * prefixes the files use do not matter.
 */
public class MergeManifests {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";
    /**
     * Top-level tags copied from each library's root. Anything else at a library root, apart from
     * application, is not carried over.
     */
    static final Set<String> TOP = Set.of("uses-permission", "permission", "queries", "uses-feature");

    public static void main(String[] args) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // key and index read android:name and tools:node through getAttributeNS, which depends on
        // this namespace-aware parse.
        f.setNamespaceAware(true);
        Document app = f.newDocumentBuilder().parse(new File(args[0]));
        // The app's package attribute replaces every ${applicationId} at the end, including the
        // ones in copied library elements.
        String pkg = app.getDocumentElement().getAttribute("package");
        // Only the first application element is used, and merged library children are appended
        // there.
        Element application = (Element) app.getElementsByTagName("application").item(0);
        // seen maps each key to the element kept for it. removed holds the keys the app marked
        // tools:node="remove", and those keys are never added.
        Map<String, Element> seen = new HashMap<>();
        Set<String> removed = new HashSet<>();
        // The app's root children and application children are indexed before any library, so the
        // app's own element wins every clash. children returns a copy, so index can detach nodes
        // while this loop runs.
        for (Element e : children(app.getDocumentElement())) index(e, seen, removed);
        for (Element e : children(application)) index(e, seen, removed);
        // Arguments from index 2 on are libraries, handled in order, so an earlier library's
        // element wins over a later one's.
        for (int i = 2; i < args.length; i++) {
            Document lib = f.newDocumentBuilder().parse(new File(args[i]));
            for (Element e : children(lib.getDocumentElement())) {
                if (TOP.contains(e.getTagName())) add(app, app.getDocumentElement(), e, seen, removed);
                if (e.getTagName().equals("application"))
                    for (Element c : children(e)) add(app, application, c, seen, removed);
            }
        }
        // The replacement runs after all merging so that library placeholders are filled too. It
        // covers every attribute of every element that all returns.
        for (Element e : all(app.getDocumentElement())) {
            NamedNodeMap attrs = e.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                Attr a = (Attr) attrs.item(i);
                a.setValue(a.getValue().replace("${applicationId}", pkg));
            }
        }
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(app), new StreamResult(new File(args[1])));
    }

    /**
     * Keys look like "activity|.Main". An element without android:name gets just "tag|", so
     * nameless elements of the same tag share one key.
     */
    static String key(Element e) {
        return e.getTagName() + "|" + e.getAttributeNS(ANDROID, "name");
    }

    /**
     * An element marked for removal is detached from the app and its key blocked. Otherwise
     * putIfAbsent keeps the first element seen for a key.
     */
    static void index(Element e, Map<String, Element> seen, Set<String> removed) {
        if ("remove".equals(e.getAttributeNS(TOOLS, "node"))) {
            removed.add(key(e));
            e.getParentNode().removeChild(e);
        } else {
            seen.putIfAbsent(key(e), e);
        }
    }

    /**
     * There are three outcomes. A blocked key is skipped. A new key is deep-copied into the app
     * document and recorded. A known key with an android:name has its new children merged in. A
     * known nameless key is dropped.
     */
    static void add(Document app, Element parent, Element e, Map<String, Element> seen, Set<String> removed) {
        String k = key(e);
        if (removed.contains(k)) return;
        Element old = seen.get(k);
        if (old == null) {
            // importNode makes a deep copy owned by the app document, because a node cannot be
            // appended to a document it does not belong to.
            Element copy = (Element) app.importNode(e, true);
            parent.appendChild(copy);
            seen.put(k, copy);
        } else if (!e.getAttributeNS(ANDROID, "name").isEmpty()) {
            Set<String> have = new HashSet<>();
            // Children are deduplicated by key plus android:value. For example, meta-data "x" with
            // value "1" is added once, but the same name with value "2" is added as well.
            for (Element c : children(old)) have.add(key(c) + c.getAttributeNS(ANDROID, "value"));
            for (Element c : children(e))
                if (have.add(key(c) + c.getAttributeNS(ANDROID, "value"))) old.appendChild(app.importNode(c, true));
        }
    }

    /**
     * Collects only Element nodes, skipping text and comments, into a new list that does not
     * change when the DOM changes.
     */
    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) out.add((Element) n);
        return out;
    }

    /**
     * Pre-order walk that puts the root first and then each child's subtree.
     */
    static List<Element> all(Element e) {
        List<Element> out = new ArrayList<>(List.of(e));
        for (Element c : children(e)) out.addAll(all(c));
        return out;
    }
}
