// Stand-in for the applet host (the browser plug-in or appletviewer that runs the applet for its
// users; none can be had here). It reads a page's <applet code=... width=... height=...> tag and its
// <param name=... value=...> tags, creates that class, gives it an AppletStub answering the page's
// values, calls init() and start() and shows the applet in a frame of that size.
// Run: java -cp target/classes stubs/appletviewer.java PAGE.html

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JFrame;

public class appletviewer {
    static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    static Map<String, String> attributes(String tag) {
        Map<String, String> attrs = new HashMap<>();
        Matcher m = ATTR.matcher(tag);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            attrs.put(m.group(1).toLowerCase(), value);
        }
        return attrs;
    }

    public static void main(String[] args) throws Exception {
        String page = Files.readString(Path.of(args[0]));
        Matcher tag = Pattern.compile("<applet\\s([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(page);
        if (!tag.find()) {
            throw new IllegalArgumentException("no <applet> tag in " + args[0]);
        }
        Map<String, String> applet = attributes(tag.group(1));
        Map<String, String> params = new HashMap<>();
        Matcher param = Pattern.compile("<param\\s([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(page);
        while (param.find()) {
            Map<String, String> attrs = attributes(param.group(1));
            params.put(attrs.get("name"), attrs.get("value"));
        }
        String code = applet.get("code").replaceAll("\\.class$", "");
        Applet instance = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        // Here the document base, code base and applet context are null, and appletResize ignores
        // the request; a browser or appletviewer supplies real URLs and a context and resizes the
        // applet. isActive also answers true before start() is called.
        instance.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        instance.init();
        instance.start();
        JFrame frame = new JFrame(code);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(instance);
        frame.setSize(Integer.parseInt(applet.get("width")), Integer.parseInt(applet.get("height")));
        frame.setVisible(true);
    }
}
