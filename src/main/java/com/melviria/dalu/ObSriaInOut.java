/*
 * Writes an object to a fixed file with Java serialization, and reads a Persen back from another
 * fixed file, printing it before returning it.
 */
package com.melviria.dalu;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObSriaInOut {
    public static void out(Object obj)
            throws IOException, FileNotFoundException {
        ObjectOutputStream oos = new ObjectOutputStream(
                new FileOutputStream("/storage/emulated/0/AppProjects/MyApp3/app/src/main/assets/ft",false));
        oos.writeObject(obj);
        oos.flush();
        oos.close();
    }

    public static Persen in()
            throws IOException, FileNotFoundException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(
                new FileInputStream("f:\\person.bin"));
        // If the stored object is of another class, this cast throws ClassCastException.
        Persen p = (Persen) ois.readObject();
        ois.close();
        System.out.println(p.toString());

        return p;
    }
}
