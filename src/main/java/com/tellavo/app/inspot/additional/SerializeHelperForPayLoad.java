/*
 * Converts payload objects to bytes with standard Java serialization and back again. On the way
 * back, deserialize refuses every class except the two payload types before that class is loaded,
 * so the sending and receiving phones must share these classes.
 */
package com.tellavo.app.inspot.additional;

import com.tellavo.app.inspot.modelClasses.Message;
import com.tellavo.app.inspot.modelClasses.User_info;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * Turns a Serializable object (a User_info or a Message) into the bytes of a Nearby payload, and
 * the bytes another phone sent back into the object. Those bytes may come from any phone in range,
 * so no class other than these two is read from them.
 */
public class SerializeHelperForPayLoad {

    public static byte[] serialize(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        // Closing flushes the object stream's buffer into the byte stream; taking the bytes before
        // this could lose the end of the object.
        out.close();
        return bytes.toByteArray();
    }

    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Every class descriptor in the stream passes through here, so any other class,
                // even a Date, ends the read with an InvalidClassException thrown to the caller of
                // deserialize.
                if (!desc.getName().equals(User_info.class.getName()) && !desc.getName().equals(Message.class.getName())) {
                    throw new InvalidClassException(desc.getName(), "not a payload type");
                }
                return super.resolveClass(desc);
            }
        };
        return in.readObject();
    }
}
