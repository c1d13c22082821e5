package jp.go.pelvevo.appli;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import jp.go.pelvevo.stubs.CardDataMaker;

/** The made certificates and cards, and a card inserted into the stand-in reader. */
final class Cards {
    private static Path data;

    private Cards() {
    }

    /** The data maker's folder, made once for the whole build under target/. */
    static synchronized Path data() throws Exception {
        // Cached for the JVM; synchronized so concurrent callers make the data only once.
        if (data == null) {
            data = Path.of("target", "card-data").toAbsolutePath();
            // Data left in target/ by an earlier run is reused whenever revoked.txt exists.
            if (!Files.exists(data.resolve("revoked.txt"))) {
                CardDataMaker.make(data);
            }
        }
        return data;
    }

    static byte[] cert(String name) throws Exception {
        return Files.readAllBytes(data().resolve("certs").resolve(name + ".cer"));
    }

    /** Inserts a fresh copy of the named card (resident or number); null takes the card out. */
    static Path insert(String card) throws Exception {
        if (card == null) {
            System.clearProperty("jpki.card");
            return null;
        }
        // A new folder on each insert, so try counts and deleted files never carry over between
        // tests.
        Path copy = Files.createTempDirectory("card");
        try (Stream<Path> files = Files.list(data().resolve("cards").resolve(card))) {
            // Files.list yields only the top level; the cast turns its iterator into an Iterable
            // for the loop.
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, copy.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // A system property, so it holds for every thread in the JVM until the next insert.
        System.setProperty("jpki.card", copy.toString());
        return copy;
    }

    /** The card's count of wrong passwords so far for one key. */
    static int tries(Path card, String key) throws IOException {
        // The file holds a decimal count; a missing file throws NoSuchFileException.
        return Integer.parseInt(Files.readString(card.resolve(key + ".tries")).trim());
    }

    /** Points user.home at a new folder holding jpki/jpki.properties with these lines. */
    static Path home(String... properties) throws IOException {
        Path home = Files.createTempDirectory("home");
        Files.createDirectories(home.resolve("jpki"));
        Files.write(home.resolve("jpki/jpki.properties"), java.util.List.of(properties));
        // Replaces user.home for the whole JVM; each call makes a fresh folder.
        System.setProperty("user.home", home.toString());
        return home;
    }
}
