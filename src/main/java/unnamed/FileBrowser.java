package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.rms.RecordStore;

public final class FileBrowser {

    private MainScreen owner;
    private Form screen;
    private ListItem currentItem;
    private Bitmap fileIcon,dirIcon;
    private String currentPath;

    public FileBrowser(MainScreen main) {
        owner=main;
        
        try {
            dirIcon=Bitmap.load("/icons/dir.png");
        } catch (IOException ex) {
            dirIcon=null;
        }
        
        try {
            fileIcon=Bitmap.load("/icons/file.png");
        } catch (IOException ex) {
            fileIcon=null;
        }
        
    }

    public final void show() {
        // loadPath runs first, and refreshList runs only after the form exists, because
        // refreshList reads currentPath and clears and fills screen.
        loadPath();
        screen = new Form("iLock");
        screen.setLayout(new ColumnLayout(2));        
        screen.addCommand(new ActionCommand(""));
        screen.addCommand(new ActionCommand("Atrás") {

                    
                    public final void onAction(Holder th) {
                        savePath();
                        owner.showForm();                  
                    }
                });
        refreshList();
        screen.show();


    }
    
     private static void deleteSavedPath(){
    try{
    
    RecordStore.deleteRecordStore("currentdir");
    
    }catch(Exception ex){
    ex.printStackTrace();
    }
    }
     
    // Guarda la ruta actual; en la raíz solo se borra la ruta guardada
    private void savePath(){
        // Deleting the store first leaves at most one record, so loadPath can read record id 1.
        deleteSavedPath();
        if(currentPath.equals("/")){
        return;
        }
    
    try{
    RecordStore store=RecordStore.openRecordStore("currentdir", true);
    
    store.addRecord(currentPath.getBytes(), 0, currentPath.getBytes().length);
    
    store.closeRecordStore();
    
    }catch(Exception ex){
    ex.printStackTrace();
    }
    }
    
    private void loadPath(){
    try{
    // Opening without creation throws when nothing was saved. The exception is printed and
    // currentPath keeps its value, so the first show falls back to "/" because the field is still
    // null.
    RecordStore store= RecordStore.openRecordStore("currentdir", false);
    
    currentPath=new String(store.getRecord(1));
    store.closeRecordStore();
    }catch(Exception ex){
    ex.printStackTrace();
    }
    if(currentPath==null||currentPath.equals("")){
    currentPath="/";
    }
    }
    
    private void changeDirectory(String newDir) {
        if (this.currentPath.equals("/")) {
            if (newDir.equals("..")) {
                return;
            }
            this.currentPath = newDir;
        } else {
            if (newDir.equals("..")) {
                int lastLoc;
                // Searching from length-2 skips the trailing slash. "E:/Music/" finds the slash at
                // index 2 and becomes "E:/"; from "E:/" no earlier slash exists, so the path
                // returns to the root list.
                if ((lastLoc = currentPath.lastIndexOf('/', this.currentPath.length() - 2)) != -1) {
                    this.currentPath = this.currentPath.substring(0, lastLoc + 1);
                } else {
                    this.currentPath = "/";
                }

            } else {
                this.currentPath = this.currentPath + newDir;
            }
        }
        refreshList();
    }

    private void refreshList() {
        FileConnection fc = null;
        try {
            Enumeration en;
            if ("/".equals(currentPath)) {
                screen.clearItems();
                en = FileSystemRegistry.listRoots();
            } else {
                fc = (FileConnection) Connector.open("file://localhost/" + currentPath, Connector.READ);
                en = fc.list();
                // Items are cleared only after open and list have succeeded.
                screen.clearItems();
                addEntry("..",dirIcon);
            }
            while (en.hasMoreElements()) {
                String fileName = (String) en.nextElement();
                // Directory names end with '/'. That slash chooses the icon here and later makes
                // the entry navigate instead of toggling the lock.
                if (fileName.charAt(fileName.length() - 1) == '/') {
                    addEntry(fileName,dirIcon);
                } else {
                    addEntry(fileName,fileIcon);
                }
            }
        } catch (Exception ex) {
            // Any failure sends the browser back to the root and reports the message in an alert;
            // the form is still refreshed and shown below.
            currentPath = "/";
            ex.printStackTrace();
            showMessage("Error", "Error al procesar. El error es:" + ex.getMessage(), 3);
        } finally {
            try {
                fc.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        screen.refresh();
        screen.show();
    }

    private void addEntry(String name,Bitmap ico) {
        currentItem = new ListItem(name);
        currentItem.setImage(ico);
        currentItem.setAction(new ActionListener() {

                    public final void onAction(Holder label) {
                        // The holder's value is read as the tapped item's label. Names ending in
                        // '/' and ".." navigate; any other name is locked or unlocked in the
                        // current directory.
                        if (((Label)label.value).text.endsWith("/") || ((Label)label.value).text.equals("..")) {
                            changeDirectory(((Label)label.value).text);
                        } else {
                            try {
                                toggleLock(((Label)label.value).text, (ListItem)label.value);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showMessage("Error", "Error al procesar. El error es:" + ex.getMessage(), 3);
                            }
                        }
                    }
                });
        screen.append(currentItem);
    }

    private void toggleLock(String fileName, ListItem elemento) throws IOException {
        // The .loc suffix alone decides the direction. After a lock the item's text gains .loc, so
        // the next tap on it unlocks.
        if (fileName.endsWith(".loc")) {
            unlockFile(fileName, elemento);
        } else {
            lockFile(fileName, elemento);
        }
        screen.refresh();
        screen.show();
    }

    // Quita la extensión .loc y resta 1 a los primeros 10 bytes
    private void unlockFile(String fileName, ListItem label)throws IOException {
        FileConnection fc = (FileConnection) Connector.open("file://localhost/" + currentPath + fileName, Connector.READ_WRITE);
        String newName = fileName.substring(0, fileName.lastIndexOf(".loc"));
        fc.rename(newName);
        InputStream is = fc.openInputStream();
        // Only the first min(10, size) bytes change; an empty file is renamed and no data is
        // touched.
        byte[] data = new byte[(int) Math.min(10, fc.fileSize())];
        for (int i = 0; i < data.length; i++) {
            // read returns 0 to 255, so subtracting one and casting undoes lockFile: a locked 0x00
            // gives -1, which is stored as 0xFF.
            data[i] = (byte) (is.read() - 1);
        }
        is.close();
        // The output stream writes from the start of the file and replaces just those bytes.
        OutputStream os = fc.openOutputStream();
        os.write(data);
        os.close();
        showMessage("Info", "Archivo desbloqueado con éxito.", 4);
        label.setText(newName);
        try {
            fc.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Añade la extensión .loc y suma 1 a los primeros 10 bytes
    private void lockFile(String fileName, ListItem label) throws IOException {
        FileConnection fc = (FileConnection) Connector.open("file://localhost/" + currentPath + fileName, Connector.READ_WRITE);
        String newName = fc.getName() + ".loc";
        fc.rename(newName);
        InputStream is = fc.openInputStream();
        byte[] data = new byte[(int) Math.min(10, fc.fileSize())];
        for (int i = 0; i < data.length; i++) {
            // Adding one wraps through the cast, so 0xFF becomes 0x00, which unlockFile turns back
            // into 0xFF.
            data[i] = (byte) (is.read() + 1);
        }
        is.close();
        OutputStream os = fc.openOutputStream();
        os.write(data);
        os.close();
        showMessage("Info", "Archivo bloqueado con éxito.", 4);
        label.setText(newName);
        try {
            fc.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showMessage(String title, String message, int type) {
        final Alert2 info = new Alert2(title);
        info.type = type;
        info.setLayout(new BorderLayout());
        TextBox box=new TextBox(5, 20, 0);
        box.setText(message);
        box.setEditable(false);
        box.setFocusable(true);
        info.add("Center", box);
        info.addCommand(new ActionCommand("Ok") {

                    
                    public final void onAction(Holder th) {
                        info.dismiss();
                    }
                });
        info.show();
    }
}
