package cz.nordevio.adamviewer.model;

import java.io.Serializable;

/**
 * The logged-in client, kept in preferences under USER_DATA.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private String email;

    public User(String email) {
        this.email = email;
    }
}
