/*
 * Copies each entry of the first argument's jar into the second's, in order and under the same
 * names. Entries ending in .class go through rewrite, which walks the constant pool, replaces the
 * NAMES prefixes inside each UTF-8 constant and passes all other bytes through.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Copies a Kotlin compiler plugin built for the embeddable compiler (which relocates com.intellij
 * under org.jetbrains.kotlin) so that the plain compiler, the one kotlin-maven-plugin runs, can load
 * it: every class file's UTF-8 constants name com.intellij again.
 * Usage: java build/Unshade.java IN.jar OUT.jar
 */
public class Unshade {
    /**
     * Slashes appear in internal names and descriptors, dots in names written as text. Each
     * replacement is shorter, so no constant outgrows its two-byte length.
     */
    private static final String[][] NAMES = {
        {"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
        {"org.jetbrains.kotlin.com.intellij.", "com.intellij."},
    };

    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                // A fresh entry carries only the name, so output entries get ZipOutputStream's
                // default compression.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(entry.getName().endsWith(".class") ? rewrite(data) : data);
                out.closeEntry();
            }
        }
    }

    private static byte[] rewrite(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The magic number and versions are copied as read; pool indexes run from 1 to count minus
        // 1.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    // readUTF and writeUTF share the class file's length-prefixed modified UTF-8,
                    // so org/jetbrains/kotlin/com/intellij/psi/PsiElement is written back as
                    // com/intellij/psi/PsiElement, 21 bytes shorter.
                    String text = in.readUTF();
                    for (String[] name : NAMES) {
                        text = text.replace(name[0], name[1]);
                    }
                    out.writeUTF(text);
                    break;
                }
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                case 5: case 6:
                    out.writeLong(in.readLong());
                    // Long and double constants take two pool slots.
                    i++;
                    break;
                default:
                    throw new IOException("constant tag " + tag);
            }
        }
        // What follows the pool refers to constants by index, not byte offset, so it is copied
        // unchanged.
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }
}
