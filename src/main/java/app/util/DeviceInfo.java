/*
 * Holds a device's description as plain String fields, with two nested static holders: one for a
 * further group of string values and one for a release record. Each value is read and written
 * through a getter and setter pair, or directly from package app.util. Nothing is parsed or
 * validated: a setter stores the value it is given, so screen sizes, counts and release data stay
 * text, and callers convert them.
 */
package app.util;

public class DeviceInfo  {

    /**
     * Has no access modifier, like every field in these classes, so code in app.util can read and
     * change it without the setter. It shares its name with the nested class it holds: in a
     * declaration the name means the type, and in an expression it means the field.
     */
    app_functions app_functions;
    /**
     * Null until setNew_version is called, since no default object is created.
     */
    new_version new_version;
    String device_name;
    String picture;
    String screen_width;
    /**
     * Kept as text like the width. Its spelling is shared by its getter and setter, so a rename
     * has to change all three.
     */
    String screen_hight;
    String shape;

    public app_functions getApp_functions() {
        return app_functions;
    }

    public void setApp_functions(app_functions app_functions) {
        this.app_functions = app_functions;
    }

    public new_version getNew_version() {
        return new_version;
    }

    public void setNew_version(new_version new_version) {
        this.new_version = new_version;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getScreen_width() {
        return screen_width;
    }

    public void setScreen_width(String screen_width) {
        this.screen_width = screen_width;
    }

    public String getScreen_hight() {
        return screen_hight;
    }

    public void setScreen_hight(String screen_hight) {
        this.screen_hight = screen_hight;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    /**
     * Static, so an instance can be made with new DeviceInfo.app_functions() without an outer
     * DeviceInfo. It holds four String values and no link back to the device.
     */
    public static class app_functions {

        String music_download_multiple;
        String contacts_count;
        String dial_count;
        String card_functions;

        public String getMusic_download_multiple() {
            return music_download_multiple;
        }

        public void setMusic_download_multiple(String music_download_multiple) {
            this.music_download_multiple = music_download_multiple;
        }

        public String getContacts_count() {
            return contacts_count;
        }

        public void setContacts_count(String contacts_count) {
            this.contacts_count = contacts_count;
        }

        public String getDial_count() {
            return dial_count;
        }

        public void setDial_count(String dial_count) {
            this.dial_count = dial_count;
        }

        public String getCard_functions() {
            return card_functions;
        }

        public void setCard_functions(String card_functions) {
            this.card_functions = card_functions;
        }
    }

    /**
     * Also static and independent of the outer object. Version, release time and file size are
     * stored as given, so comparing versions or sizes needs parsing by the caller.
     */
    public static class new_version {

        String id;
        String version;
        String release_time;
        String file_size;
        String release_note;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getRelease_time() {
            return release_time;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }

        public String getFile_size() {
            return file_size;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public String getRelease_note() {
            return release_note;
        }

        public void setRelease_note(String release_note) {
            this.release_note = release_note;
        }
    }
}
