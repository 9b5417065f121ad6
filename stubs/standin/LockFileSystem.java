/*
 * Stand-in for the phone's file rule (JSR-75), given to MicroEmulator with
 * "--impl standin.LockFileSystem". MicroEmulator's own file system does the work; its "file"
 * connections are handed out wrapped so that, as JSR-75 has it, a connection follows its file
 * when renamed, and openOutputStream() writes from the start and keeps the rest of the file.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.microedition.io.file.FileConnection;

import org.microemu.cldc.file.FileSystem;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;
import org.microemu.microedition.io.ConnectorDelegate;

public final class LockFileSystem extends FileSystem {

    public void registerImplementation(Map parameters) {
        super.registerImplementation(parameters);
        final ConnectorDelegate host = ImplFactory.getCGFImplementation("file:///");
        ImplFactory.registerGCF("file", new ConnectorAdapter() {
            public Connection open(String name, int mode, boolean timeouts) throws IOException {
                FileConnection file = (FileConnection) host.open(name, mode, timeouts);
                return (Connection) Proxy.newProxyInstance(LockFileSystem.class.getClassLoader(),
                        new Class[] {FileConnection.class}, new Following(host, file, mode, timeouts));
            }
        });
    }

    private static final class Following implements InvocationHandler {
        private final ConnectorDelegate host;
        private final int mode;
        private final boolean timeouts;
        private FileConnection file;

        Following(ConnectorDelegate host, FileConnection file, int mode, boolean timeouts) {
            this.host = host;
            this.file = file;
            this.mode = mode;
            this.timeouts = timeouts;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("rename")) {
                String url = file.getURL();
                file.rename((String) args[0]);
                file.close();
                file = (FileConnection) host.open(url.substring(0, url.lastIndexOf('/') + 1) + args[0], mode, timeouts);
                return null;
            }
            if (method.getName().equals("openOutputStream") && args == null) {
                // Unlike JSR-75, where openOutputStream fails at once when the file does not exist
                // or cannot be written, nothing reaches the file and no such error shows until
                // close(). flush() writes nothing.
                return new ByteArrayOutputStream() {
                    public void close() throws IOException {
                        byte[] old = readAll(file.openInputStream());
                        OutputStream out = file.openOutputStream();
                        writeTo(out);
                        if (old.length > size()) {
                            out.write(old, size(), old.length - size());
                        }
                        out.close();
                    }
                };
            }
            try {
                return method.invoke(file, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1;) {
            bytes.write(b);
        }
        in.close();
        return bytes.toByteArray();
    }
}
