import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Build step run after aapt: aapt v1 always gives the empty attr type the id 0x01, while R.java
 * gives anim 0x7f01xxxx. public.xml pins anim to 0x02, and this swaps the two type ids (the type
 * chunks and the names in the package's type string pool) in the resources.arsc of the given
 * package, which is rewritten with every entry stored.
 */
public class AnimTypeSwap {
    public static void main(String[] args) throws Exception {
        Path apk = Path.of(args[0]);
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try (ZipFile zip = new ZipFile(apk.toFile())) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                entries.put(e.getName(), zip.getInputStream(e).readAllBytes());
            }
        }
        swapFirstTwoTypes(ByteBuffer.wrap(entries.get("resources.arsc")).order(ByteOrder.LITTLE_ENDIAN));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                CRC32 crc = new CRC32();
                crc.update(e.getValue());
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(e.getValue().length);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(e.getValue());
            }
        }
        Files.write(apk, out.toByteArray());
    }

    static void swapFirstTwoTypes(ByteBuffer arsc) {
        int pkg = arsc.getShort(2);                        // the table header is followed by the global string pool
        pkg += arsc.getInt(pkg + 4);                       // and then by the package chunk
        int types = pkg + arsc.getInt(pkg + 268);          // the type string pool
        boolean utf8 = (arsc.getInt(types + 16) & 0x100) != 0;
        int strings = types + arsc.getInt(types + 20);
        int first = strings + arsc.getInt(types + 28) + 2; // each name follows its two length bytes
        int second = strings + arsc.getInt(types + 32) + 2;
        for (int i = 0; i < (utf8 ? 4 : 8); i++) {         // "attr" and "anim" are both four letters
            byte b = arsc.get(first + i);
            arsc.put(first + i, arsc.get(second + i));
            arsc.put(second + i, b);
        }
        for (int chunk = pkg + arsc.getShort(pkg + 2); chunk < pkg + arsc.getInt(pkg + 4); chunk += arsc.getInt(chunk + 4)) {
            int kind = arsc.getShort(chunk);
            int id = arsc.get(chunk + 8);
            if ((kind == 0x0201 || kind == 0x0202) && (id == 1 || id == 2)) {
                arsc.put(chunk + 8, (byte) (3 - id));
            }
        }
    }
}
