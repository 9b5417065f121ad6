/*
 * Shows a screen where the user types a URL, downloads it on a background thread through
 * ImageDownloader, and can save the result. show creates the form, widgets and all four commands,
 * but adds only download and back. The downloader fetches cancel and save through the static
 * accessors and adds them itself. The downloading flag is the only cancellation signal between
 * this screen and the thread. imageData and fileName are filled by the downloader and read by
 * saveImage. show must run before any accessor, because the fields are only assigned there.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class ImageUrlForm {
    private Form form;
    private Label urlLabel;
    private Label statusLabel;
    private PasswordField urlField;
    private ActionCommand downloadCommand;
    private ActionCommand backCommand;
    private ActionCommand cancelCommand;
    private ActionCommand saveCommand;
    private boolean downloading;
    public byte[] imageData;
    public String fileName;
    
    public final void show(final MainScreen mainScreen){
        form = new Form("iLock");
        form.setLayout( new ColumnLayout( 2 ) );
        urlLabel = new Label("Introduce URL:");
        form.append(urlLabel);
        urlField = new PasswordField(100);
        urlField.setMaxSize(100);
        urlField.constraints = TextField.URL;
        urlField.setText("http://");
        form.append(urlField);
        // get  Info about memory
        Runtime runtime = Runtime.getRuntime();
        // The value is read once, and the cancel command reuses this same captured number.
        long totalMemory = runtime.totalMemory();
        statusLabel = new Label("Free Mem:"+String.valueOf(totalMemory)+" Bytes");
        form.append(statusLabel);
        // add some command for download
        downloadCommand = new ActionCommand("Decargar"){
            // The flag is set on the UI thread before the thread starts. Each press starts a new
            // thread.
            public final void onAction(Holder holder){
                setDownloading(ImageUrlForm.this, true);
                Thread t = new Thread(new ImageDownloader(ImageUrlForm.this));
                t.start();
            }
        };
        form.addCommand(downloadCommand);
        backCommand = new ActionCommand("Atrás"){
            public final void onAction(Holder holder){
                mainScreen.showForm();
            }
        };
        form.addCommand(backCommand);
        cancelCommand = new ActionCommand("Cancel"){
            // Cancel only clears the flag and rebuilds the commands. The thread stops at its next
            // loop check and then applies its own cancelled status and commands.
            public final void onAction(Holder holder){
                setDownloading(ImageUrlForm.this, false);
                form.deleteAll();
                form.addCommand(downloadCommand);
                form.addCommand(backCommand);
                statusLabel.setText("Free Memory : "+String.valueOf(totalMemory)+" bytes");
            } 
        }; 
        saveCommand = new ActionCommand("Guardar"){
            public final void onAction(Holder holder){
                saveImage();
            } 
        }; 
        form.show();
    }
    
    /**
     * Saves imageData under fileName. On success, the commands are reduced to a blank one and
     * back, and a confirmation alert is shown. On any exception, an alert with the exception
     * message is shown and the commands are left unchanged.
     */
    private void saveImage(){
        try{
            ImageStore.save(fileName,imageData);
            form.deleteAll();
            form.addCommand(new ActionCommand(""));
            form.addCommand(backCommand);
            Alert2 alert = new Alert2("Info");
            alert.type = 4;
            alert.setLayout(new BorderLayout()); 
            TextBox tb = new TextBox(5,20,0);
            tb.setText("Imágen guardada con éxito.");
            tb.setEditable(false);
            alert.add("Center",tb);
            alert.addCommand(new ActionCommand("Ok"){
                public final void onAction(Holder holder){
                    alert.dismiss();
                }
            });
            alert.show();
        }
        catch (Exception ex){
            ex.printStackTrace();
            Alert2 alert = new Alert2("Info");
            alert.type = 4;
            alert.setLayout(new BorderLayout()); 
            TextBox tb = new TextBox(5,20,0);
            tb.setText("Algunos errores al guardar la imagen. Por favor, inténtelo de nuevo:"+ ex.getMessage());
            tb.setEditable(false);
            alert.add("Center",tb);
            alert.addCommand(new ActionCommand("Ok"){
                public final void onAction(Holder holder){
                    alert.dismiss();
                }
            });
            alert.show();
        }
    }
    
    /**
     * Assigns the flag and returns the value just assigned.
     */
    public static boolean setDownloading(ImageUrlForm imageUrlForm, boolean b) {
        return imageUrlForm.downloading = b;
    }
 

    public static Form getForm(ImageUrlForm imageUrlForm) {
        return imageUrlForm.form;
    }
 
     
    public static ActionCommand getDownloadCommand(ImageUrlForm imageUrlForm) {
        return imageUrlForm.downloadCommand;
    }

     
    public static ActionCommand getBackCommand(ImageUrlForm imageUrlForm) {
        return imageUrlForm.backCommand;
    }

     
    public static Label getStatusLabel(ImageUrlForm imageUrlForm) {
        return imageUrlForm.statusLabel;
    }

         
    public static ActionCommand getSaveCommand(ImageUrlForm imageUrlForm) {
        return imageUrlForm.saveCommand;
    }

     
    public static ActionCommand getCancelCommand(ImageUrlForm imageUrlForm) {
        return imageUrlForm.cancelCommand;
    }

     
    public static PasswordField getUrlField(ImageUrlForm imageUrlForm) {
        return imageUrlForm.urlField;
    }

     
    /**
     * Read by the download loop on each byte to detect a cancel.
     */
    public static boolean isDownloading(ImageUrlForm imageUrlForm) {
        return imageUrlForm.downloading;
    }

   

     
    public static Label getUrlLabel(ImageUrlForm imageUrlForm) {
        return imageUrlForm.urlLabel;
    }
}
