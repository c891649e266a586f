import com.melviria.dalu.DesUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Build step: encodes each readable game table src/main/data/<name>.json into the form the game
 * reads, assets/json/<name>.json, the hex text of the game's own DesUtils.encrypt.
 * Usage: java -cp target/classes EncodeAssets.java <data dir> <assets json dir>
 */
public class EncodeAssets {
    public static void main(String[] args) throws Exception {
        File out = new File(args[1]);
        out.mkdirs();
        DesUtils des = new DesUtils();
        File[] tables = new File(args[0]).listFiles((dir, name) -> name.endsWith(".json"));
        for (File table : tables) {
            String json = new String(Files.readAllBytes(table.toPath()), StandardCharsets.UTF_8);
            Files.write(new File(out, table.getName()).toPath(), des.encrypt(json).getBytes(StandardCharsets.US_ASCII));
        }
    }
}
