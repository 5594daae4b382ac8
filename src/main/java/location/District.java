package location;

import locationdata.LocationStore;

/** A district of a province; its search name is its name without diacritics. */
public class District {
    private final String id, name;

    public District(String id, String name) {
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
