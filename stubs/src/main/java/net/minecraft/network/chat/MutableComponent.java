// Stand-in for Minecraft: MutableComponent (text with style and appended parts).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String translationKey;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String literal, String translationKey, Object... args) {
        this.literal = literal;
        this.translationKey = translationKey;
        this.args = args;
    }

    @Override
    public Style m_7383_() {
        return style;
    }

    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> op) {
        return m_6270_(op.apply(style));
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        return m_6270_(style.m_131140_(format));
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(literal != null ? literal : translated());
        for (Component c : siblings) {
            sb.append(c.getString());
        }
        return sb.toString();
    }

    /**
     * Only %s and %n$s are filled in by this stub; Minecraft also turns %% into a single %.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s");

    /** The language's text for the key, each %s taking the next argument and %n$s the n-th. */
    private String translated() {
        Matcher m = ARG.matcher(Language.m_128107_().m_6834_(translationKey));
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object arg = i < args.length ? args[i] : "";
            m.appendReplacement(sb, Matcher.quoteReplacement(arg instanceof Component c ? c.getString() : String.valueOf(arg)));
        }
        return m.appendTail(sb).toString();
    }

    @Override
    public String toString() {
        return (literal != null ? "literal{" + literal + "}" : "translation{key='" + translationKey + "'}")
                + (siblings.isEmpty() ? "" : ", siblings=" + siblings) + ", style=" + style;
    }
}
