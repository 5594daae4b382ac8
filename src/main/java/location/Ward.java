package location;

import locationdata.LocationStore;

/** A ward or commune of a district; its search name is its name without diacritics. */
public class Ward {
    private final String id, name;

    public Ward(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSearchName() {
        return LocationStore.plain(name);
    }
}
