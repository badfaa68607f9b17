package com.prirator.cief.ibatis;

/**
 * A class other than the mapped one, to which rows are copied.
 */
public class SampleUserView {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
