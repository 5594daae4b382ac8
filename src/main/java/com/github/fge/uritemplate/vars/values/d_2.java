package com.github.fge.uritemplate.vars.values;

import java.util.List;
import java.util.Map;

/** uri-template's VariableValue under its shrunk name: hands each call on to the library's value. */
public final class d_2 {
    public final VariableValue value;

    public d_2(VariableValue value) {
        this.value = value;
    }

    public List<String> a() {
        return value.getListValue();
    }

    public Map<String, String> b() {
        return value.getMapValue();
    }

    public String c() {
        return value.getScalarValue();
    }

    public boolean e() {
        return value.isEmpty();
    }
}
