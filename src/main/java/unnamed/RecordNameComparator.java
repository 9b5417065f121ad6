/*
 * Orders record store records by a name stored at their start. Each record is read as a UTF string
 * followed by an int length and that many bytes, which are read but never compared.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

public final class RecordNameComparator implements RecordComparator{

    
    public int compare(byte[] b1, byte[] b2) {
        DataInputStream dis = null;
        ByteArrayInputStream bais = null;
        String nombre1 = null;
        String nombre2 = null;
        try {
            bais = new ByteArrayInputStream(b1);
            dis = new DataInputStream(bais);
            nombre1 = dis.readUTF();
            byte[] b = new byte[dis.readInt()];
            dis.read(b);
            bais = new ByteArrayInputStream(b2);
            dis = new DataInputStream(bais);
            nombre2 = dis.readUTF();
            b = new byte[dis.readInt()];
            dis.read(b);
            dis.close();
            bais.close();
            // For example, "ana" against "beto" compares negative, so "ana" PRECEDES; the >= 0
            // branch only ever sees zero.
            if (nombre1.compareTo(nombre2) > 0) {
                return RecordComparator.FOLLOWS;
            } else if (nombre1.compareTo(nombre2) >= 0) {
                return RecordComparator.EQUIVALENT;
            } else {
                return RecordComparator.PRECEDES;
            }
        } catch (Exception ex) {
            // A record that cannot be parsed compares EQUIVALENT to everything rather than
            // stopping the sort.
            ex.printStackTrace();
            try {
                dis.close();
                bais.close();
            } catch (Exception ex2) {
            }
            return RecordComparator.EQUIVALENT;
        }
    
    }

}
