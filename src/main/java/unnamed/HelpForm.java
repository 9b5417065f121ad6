/*
 * Builds a new help screen on each call to show. The screen holds a read-only, wrapping text box
 * in the center of a BorderLayout, a blank command, and a back command that returns to the
 * Launcher's form. The text comes from the public helpText field, so it can be changed before show
 * is called.
 */
package unnamed;

import com.capacus.ilock.Launcher;

public final class HelpForm {
    public String helpText  = "Bienvenido a la iLock , la aplicación más segura. "
            +"Para mejores resultados, establezca en las aplicaciones \"siempre "
            +"se permite \" para la captura de la imágen. Para más información "
            +"consulte el manual del teléfono.";

    public final void show(){
        Form helpForm = new Form("Ayuda");
        helpForm.setLayout(new BorderLayout());
        TextBox tb = new TextBox(5,20,0);
        tb.setText(helpText);
        tb.setEditable(false);
        tb.setWrap(true);
        helpForm.add("Center",tb);
        helpForm.addCommand(new ActionCommand(""));
        helpForm.addCommand(new ActionCommand("Atrás"){
            public final void onAction(Holder holder
            ){
                Launcher.getInstance().showForm();
            }
        });
        helpForm.show();
    }
}
