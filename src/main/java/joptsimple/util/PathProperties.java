package joptsimple.util;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

/** What a path option's value must be; m() is the suffix of the message key for a path that is not. */
public enum PathProperties {
    FILE_EXISTING("file.existing", Files::isRegularFile),
    DIRECTORY_EXISTING("directory.existing", Files::isDirectory),
    NOT_EXISTING("file.not.existing", Files::notExists),
    READABLE("file.readable", Files::isReadable),
    WRITABLE("file.writable", Files::isWritable);

    private final String key;
    private final Predicate<Path> test;

    PathProperties(String key, Predicate<Path> test) {
        this.key = key;
        this.test = test;
    }

    public boolean a(Path path) {
        return test.test(path);
    }

    public String m() {
        return key;
    }
}
