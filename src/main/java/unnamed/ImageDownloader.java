/*
 * Downloads the URL typed into an ImageUrlForm on a background thread, reaching the form's widgets
 * through that form's static accessors. The form's downloading flag is shared with the UI thread:
 * the cancel command clears it, the read loop checks it on each byte, and run clears it at the
 * end. A finished download is decoded as a bitmap; on success the image and a save command are
 * shown, otherwise an error alert appears. The file name and bytes are left on the form for
 * saving.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ImageDownloader implements Runnable {
    private final ImageUrlForm form;
    
    public ImageDownloader(ImageUrlForm imageUrl) {
        form = imageUrl;
    }

    public final void run(){
        // remove all button
        InputStream in = null;
        HttpConnection c = null;
        try{
            ImageUrlForm.getForm(form).deleteAll();
            ImageUrlForm.getForm(form).addCommand(ImageUrlForm.getCancelCommand(form));
            // set downloading to true
            ImageUrlForm.setDownloading(form, true); 
            ImageUrlForm.getStatusLabel(form).setText("Descargar");
            c = (HttpConnection)Connector.open(ImageUrlForm.getUrlField(form).text);
            in = c.openInputStream();
            String type = c.getType();
            System.out.println("Content type "+type);
            form.fileName = c.getFile();
            // Keeps the text after the last slash, so "/img/a.png" becomes "a.png". A path without
            // a slash is kept whole because lastIndexOf returns -1.
            form.fileName = form.fileName.substring(form.fileName.lastIndexOf('/')+1);
            System.out.println(form.fileName);
            // The length is -1 when the server gives none. That case makes the loop show a byte
            // count instead of a percentage.
            int maxValue = (int)c.getLength();
            System.out.println("max value "+maxValue);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int b;
            // read all the data
            int count = 0;
            // The read happens before the flag check, so the byte read when a cancel is noticed is
            // dropped.
            while((b = in.read())!=-1 && ImageUrlForm.isDownloading(form)){
                buffer.write(b);
                count++;
                if(maxValue > 0){
                    // The long cast keeps count*100 from overflowing int. For example, 512 of 2048
                    // bytes shows 25%.
                    ImageUrlForm.getStatusLabel(form).setText("Descargando..."+ (int)((long)count*100/maxValue) +"%");
                }
                else{
                    ImageUrlForm.getStatusLabel(form).setText("Descargando..."+ count +" bytes");
                }
            }
            // After a cancel this holds only the bytes read so far.
            form.imageData = buffer.toByteArray();
            in.close();
            c.close();
            // The flag decides between the finished path and the cancelled path.
            if(ImageUrlForm.isDownloading(form)){
                ImageUrlForm.getStatusLabel(form).setText("Descargar completada.");
                ImageUrlForm.getForm(form).deleteAll();
                ImageUrlForm.getForm(form).addCommand(new ActionCommand(""));
                ImageUrlForm.getForm(form).addCommand(ImageUrlForm.getBackCommand(form));
                try{
                    //see if image format is supported
                    Bitmap img = Bitmap.create(form.imageData,0,form.imageData.length);
                    Label imageLabel = new Label();
                    imageLabel.setImage(ImageStore.toImage(img));
                    ImageUrlForm.getForm(form).remove(ImageUrlForm.getUrlLabel(form));
                    ImageUrlForm.getForm(form).remove(ImageUrlForm.getUrlField(form));
                    ImageUrlForm.getForm(form).remove(ImageUrlForm.getStatusLabel(form));
                    ImageUrlForm.getForm(form).append(imageLabel);
                    ImageUrlForm.getForm(form).addCommand(ImageUrlForm.getSaveCommand(form));
                    ImageUrlForm.getForm(form).refresh();
                }
                catch(Exception ex){
                    ex.printStackTrace();
                    ImageUrlForm.getStatusLabel(form).setText("Imágen no soportada");
                    ImageUrlForm.getForm(form).addCommand(ImageUrlForm.getDownloadCommand(form));
                    Alert2 alert = new Alert2("Error");
                    alert.type = 3;
                    alert.setLayout(new BorderLayout()); 
                    TextBox tb = new TextBox(5,20,0);
                    tb.setText("Formato de iágen no soportada." + ex.getMessage());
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
            else{
                ImageUrlForm.getStatusLabel(form).setText("Cancelando...");
                ImageUrlForm.getForm(form).deleteAll();
                ImageUrlForm.getForm(form).addCommand(ImageUrlForm.getDownloadCommand(form));
                ImageUrlForm.getForm(form).addCommand(ImageUrlForm.getBackCommand(form));
                ImageUrlForm.getForm(form).refresh();
            }
        }
        catch(Exception e){
            // Reached for failures while opening, reading or taking the file name, and also for
            // failures inside the completed-download screen that are not covered by the inner
            // catch.
            ImageUrlForm.getStatusLabel(form).setText("Descargar fallida");
            ImageUrlForm.getForm(form).deleteAll();
            ImageUrlForm.getForm(form).addCommand(ImageUrlForm.getDownloadCommand(form));
            ImageUrlForm.getForm(form).addCommand(ImageUrlForm.getBackCommand(form));
            Alert2 alert = new Alert2("Error");
            alert.type = 3;
            alert.setLayout(new BorderLayout()); 
            alert.setModal(true);
            TextBox tb = new TextBox(5,20,0);
            tb.setText("Se produjo un error durante la descarga. Por favor revise su GPRS / EDGE está activado y se ha seleccionado el punto de acceso correcto. Para obtener más información, por favor consulte el manual del teléfono.");
            tb.setEditable(false);
            alert.add("Center",tb);
            alert.addCommand(new ActionCommand("Ok"){
                public final void onAction(Holder holder){
                    alert.dismiss();
                }
            });
            alert.show();
            e.printStackTrace();
        }
        finally{
            // These closes may repeat the ones above, and any exception they throw is ignored.
            try{
                in.close();
            }
            catch(Exception ex2){
            }
            try{
                c.close();
            }
            catch(Exception ex2){
            }
        }
        // set downloading tostop
        ImageUrlForm.setDownloading(form, false);  
    }
}
