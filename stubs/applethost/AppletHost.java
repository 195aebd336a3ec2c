/*
 * Stand-in for an applet host (a browser or appletviewer), which no longer ships with Java 17.
 * It does the host's part and no more: a Frame that holds the applet, answers getParameter from
 * name=value arguments, gives the current folder as code base and a page in it named after the
 * applet class (Viewer.html) as document base, as a browser gives the page that holds the applet,
 * and calls init and start (stop and destroy when the window closes). Documents the applet asks
 * to show and status lines are printed.
 *
 *   java applethost.AppletHost <applet class> [name=value ...]
 */
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AppletHost implements AppletStub, AppletContext {
	private Hashtable params = new Hashtable();
	private Applet applet;
	private URL base;
	private URL page;

	public AppletHost(Applet applet, String[] nameValues) throws Exception {
		this.applet = applet;
		for (int i = 0; i < nameValues.length; i++) {
			int eq = nameValues[i].indexOf('=');
			if (eq > 0)
				params.put(nameValues[i].substring(0, eq).toLowerCase(), nameValues[i].substring(eq + 1));
		}
		base = new File(".").getCanonicalFile().toURI().toURL();
		page = new URL(base, applet.getClass().getSimpleName() + ".html");
		applet.setStub(this);
	}

	public static void main(String[] args) throws Exception {
		final Applet applet = (Applet) Class.forName(args[0]).getConstructor().newInstance();
		String[] nameValues = new String[args.length - 1];
		System.arraycopy(args, 1, nameValues, 0, nameValues.length);
		AppletHost host = new AppletHost(applet, nameValues);
		String w = host.getParameter("width"), h = host.getParameter("height");
		final Frame frame = new Frame(args[0]);
		frame.add("Center", applet);
		frame.setSize(w == null ? 640 : Integer.parseInt(w), h == null ? 480 : Integer.parseInt(h));
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		applet.init();
		frame.setVisible(true);
		applet.start();
		frame.validate();
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return page; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return (String) params.get(name.toLowerCase()); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	// AppletContext
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration getApplets() {
		Vector v = new Vector();
		v.addElement(applet);
		return v.elements();
	}
	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
	public void showStatus(String status) { System.out.println(status); }
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return null; }
}
