/*
 * Static registry of two tables kept as parallel arrays sharing one index. Plain resources hold an
 * id, a file name, a cached Resource and a loaded flag. Extended entities hold an id, a name,
 * flags, a category, a sub-parameter, a cached Entity2 and a loaded flag. Registration appends one
 * slot to every array of a table, and a lookup scans ids linearly and builds the object on its
 * first request. Extended entities bind to the plain resource whose id equals their category.
 * releaseAll() frees both caches but keeps the registrations.
 */
package unnamed;

public final class ResourceRegistry {

    /**
     * The first call allocates one-slot arrays, and each later call grows every array by one and
     * copies the old entries. The new resources slot stays null so the object is built lazily.
     * Duplicate ids are kept, but lookups only ever reach the first one.
     */
    public static final void registerResource(int id, String filename) {
        if(names == null) {
            names = new String[1];
            names[0] = filename;

            resources = new Resource[1];

            ids = new int[1];
            ids[0] = id;

            loaded = new boolean[1];
            loaded[0] = false;
            return;
        }

        // filename names
        String[] newNames = new String[names.length + 1];
        System.arraycopy(names, 0, newNames, 0, names.length);
        newNames[names.length] = filename;
        names = newNames;

        // resources
        Resource[] newResources = new Resource[resources.length + 1];
        System.arraycopy(resources, 0, newResources, 0, resources.length);
        resources = newResources;

        // ids
        int[] newIds = new int[ids.length + 1];
        System.arraycopy(ids, 0, newIds, 0, ids.length);
        newIds[ids.length] = id;
        ids = newIds;

        // loaded
        boolean[] newLoaded = new boolean[loaded.length + 1];
        System.arraycopy(loaded, 0, newLoaded, 0, loaded.length);
        newLoaded[loaded.length] = false;
        loaded = newLoaded;
    }

    public static final void registerExtended(int id, String filename, int flags, int category) {
        registerExtendedFull(id, filename, flags, category, -1);
    }

    /**
     * Arguments and arrays are paired as follows: flags goes into extParams, category into
     * extFlags and param into extSubs. All seven arrays must grow together so that index i always
     * describes one entry.
     */
    public static final void registerExtendedFull(int id, String filename, int flags, int category, int param) {
        if(extNames == null) {
            // filename names
            extNames = new String[1];
            extNames[0] = filename;

            // flags
            extParams = new int[1];
            extParams[0] = flags;

            // extResources
            extResources = new Entity2[1];
    
            // ids
            extIds = new int[1];
            extIds[0] = id;

            // loaded
            extLoaded = new boolean[1];
            extLoaded[0] = false;

            // category
            extFlags = new int[1];
            extFlags[0] = category;

            // param
            extSubs = new int[1];
            extSubs[0] = param;

            return;
        }

        // filename names
        String[] newExtNames = new String[extNames.length + 1];
        System.arraycopy(extNames, 0, newExtNames, 0, extNames.length);
        newExtNames[extNames.length] = filename;
        extNames = newExtNames;

        // flags
        int[] newExtParams = new int[extParams.length + 1];
        System.arraycopy(extParams, 0, newExtParams, 0, extParams.length);
        newExtParams[extParams.length] = flags;
        extParams = newExtParams;

        // extResources
        Entity2[] newExtResources = new Entity2[extResources.length + 1];
        System.arraycopy(extResources, 0, newExtResources, 0, extResources.length);
        extResources = newExtResources;

        // ids
        int[] newExtIds = new int[extIds.length + 1];
        System.arraycopy(extIds, 0, newExtIds, 0, extIds.length);
        newExtIds[extIds.length] = id;
        extIds = newExtIds;

        // loaded
        boolean[] newExtLoaded = new boolean[extLoaded.length + 1];
        System.arraycopy(extLoaded, 0, newExtLoaded, 0, extLoaded.length);
        newExtLoaded[extLoaded.length] = false;
        extLoaded = newExtLoaded;

        // category
        int[] newExtFlags = new int[extFlags.length + 1];
        System.arraycopy(extFlags, 0, newExtFlags, 0, extFlags.length);
        newExtFlags[extFlags.length] = category;
        extFlags = newExtFlags;

        // param
        int[] newExtSubs = new int[extSubs.length + 1];
        System.arraycopy(extSubs, 0, newExtSubs, 0, extSubs.length);
        newExtSubs[extSubs.length] = param;
        extSubs = newExtSubs;
    }

    /**
     * Registers a label entry, with flags set to -1 and the third argument stored as the category.
     * For example, registerWithParam(7, n, 3) becomes registerExtendedFull(7, n, -1, 3, -1).
     */
    public static final void registerWithParam(int id, String filename, int param) {
        registerExtended(id, filename, -1, param);
    }

    /**
     * Needs at least one registerResource() call first, since ids is read without a null check.
     * The first request for an id builds a TextureSet from its single file name and caches it, and
     * later requests return that same object. An unknown id gives null.
     */
    public static final Resource getResource(int id) {
        for(int i = 0; i < ids.length; i++) {
            if(id == ids[i]) {
                loaded[i] = true;
                if(resources[i] == null) {
                    resources[i] = Resource.create(new String[] {
                        names[i]
                    });
                    return resources[i];
                }
                return resources[i];
            }
        }

        return null;
    }

    /**
     * On the first request the entity is built: a label when extParams is -1, otherwise a text
     * block whose order is extSubs, or 1 when extSubs is -1. It is then bound to
     * getResource(category) unless the category is 0x80000000; an unregistered category passes
     * null to bind(). The first caller gets the cached entity itself, and every later caller gets
     * what createNode() returns for it. If creation yields null the slot stays empty and the next
     * request tries again.
     */
    public static final Entity2 getExtResource(int id) {
        for(int i = 0; i < extIds.length; i++) {
            if(id == extIds[i]) {
                extLoaded[i] = true;
                if(extResources[i] == null) {
                    if(extParams[i] == -1) {
                        extResources[i] = Entity2.createLabel(extNames[i]);
                    } else {
                        extResources[i] = Entity2.createTextBlock(extNames[i], extParams[i]);

                        if(extResources[i] != null) {
                            if(extSubs[i] == -1) {
                                extResources[i].order = 1;
                            } else {
                                extResources[i].order = extSubs[i];
                            }
                        }
                    }

                    if(extResources[i] != null && extFlags[i] != 0x80000000) {
                        extResources[i].bind(getResource(extFlags[i]));
                    }
                    return extResources[i];
                } else {
                    return (Entity2) extResources[i].createNode();

                }
            }
        }

        return null;
    }

    /**
     * Disposes extended entities before releasing plain resources. Each table needs at least one
     * registration, or its arrays are null here. Registrations are kept, so a later lookup
     * rebuilds the object.
     */
    public static final void releaseAll() {
        for(int i = 0; i < extResources.length; i++) {
            if(extResources[i] != null) {
                extResources[i].disposeEntity();
                extResources[i] = null;
            }
        }

        for(int i = 0; i < resources.length; i++) {
            if(resources[i] != null) {
                resources[i].release();
                resources[i] = null;
            }
        }

    }

    private static int[] ids;
    private static Resource[] resources;
    private static String[] names;
    private static boolean[] loaded;

    private static int[] extIds;
    private static Entity2[] extResources;
    private static int[] extParams;
    private static String[] extNames;
    private static boolean[] extLoaded;
    private static int[] extFlags;
    private static int[] extSubs;

}
