// The reader's script for a chapter page (served at /scripts/gallelio.js). The chapter is laid out
// in pages as wide as the view (gallelio.css). The script tells the app:
//   Folio.onPageCount(count)      how many pages the chapter has, once loaded;
//   Folio.onPageChanged(page)     the page shown, from 1, after each move;
//   SavePages.storeLastReadCfi(c) the EPUB CFI of the text at the top of the page shown.
// The app calls initReader(spineIndex, nightMode, cfi) once the page has loaded, and the search
// calls getLocatorsUsingWindowFind(query).
(function () {
    "use strict";

    // the CFI step of this chapter in the spine: (index + 1) * 2
    var spineStep = 0;
    var settleTimer = null;

    function call(bridge, method, value) {
        var target = window[bridge];
        if (target && typeof target[method] === "function") {
            target[method](value);
        }
    }

    function pageWidth() {
        return window.innerWidth;
    }

    function pageCount() {
        return Math.max(1, Math.round(document.documentElement.scrollWidth / pageWidth()));
    }

    function currentPage() {
        return Math.round(window.scrollX / pageWidth()) + 1;
    }

    // The CFI step of a node among its parent's children: elements take the even steps (2, 4, ...),
    // text before, between and after them the odd ones.
    function step(node) {
        var elements = 0;
        for (var sibling = node.parentNode.firstChild; sibling !== node; sibling = sibling.nextSibling) {
            if (sibling.nodeType === Node.ELEMENT_NODE) {
                elements++;
            }
        }
        return node.nodeType === Node.ELEMENT_NODE ? (elements + 1) * 2 : elements * 2 + 1;
    }

    function cfiOf(node, offset) {
        var path = "";
        for (; node && node !== document.documentElement; node = node.parentNode) {
            path = "/" + step(node) + path;
        }
        return "epubcfi(/6/" + spineStep + "!" + path + (offset !== undefined ? ":" + offset : "") + ")";
    }

    // The node and character offset of a CFI's path inside this chapter
    function nodeOf(cfi) {
        var match = /!((?:\/\d+)+)(?::(\d+))?/.exec(cfi);
        if (!match) {
            return null;
        }
        var node = document.documentElement;
        var steps = match[1].split("/").slice(1).map(Number);
        for (var i = 0; i < steps.length && node; i++) {
            var wanted = steps[i];
            var found = null;
            for (var child = node.firstChild; child && !found; child = child.nextSibling) {
                var isElement = child.nodeType === Node.ELEMENT_NODE;
                if ((isElement || child.nodeType === Node.TEXT_NODE) && step(child) === wanted) {
                    found = child;
                }
            }
            node = found;
        }
        return node ? { node: node, offset: match[2] ? Number(match[2]) : 0 } : null;
    }

    function positionCfi() {
        var range = document.caretRangeFromPoint ? document.caretRangeFromPoint(21, 21) : null;
        if (range && range.startContainer.nodeType === Node.TEXT_NODE) {
            return cfiOf(range.startContainer, range.startOffset);
        }
        var element = document.elementFromPoint(21, 21) || document.body;
        return cfiOf(element);
    }

    function scrollToCfi(cfi) {
        var target = nodeOf(cfi);
        if (!target) {
            return;
        }
        var rect;
        if (target.node.nodeType === Node.TEXT_NODE) {
            var range = document.createRange();
            var offset = Math.min(target.offset, target.node.length);
            range.setStart(target.node, offset);
            range.setEnd(target.node, offset);
            rect = range.getBoundingClientRect();
        } else {
            rect = target.node.getBoundingClientRect();
        }
        var page = Math.floor((rect.left + window.scrollX) / pageWidth());
        window.scrollTo(page * pageWidth(), 0);
    }

    function report() {
        call("Folio", "onPageChanged", currentPage());
        call("SavePages", "storeLastReadCfi", positionCfi());
    }

    // After a swipe or fling the page settles on the nearest whole page, then reports
    function settle() {
        var left = (currentPage() - 1) * pageWidth();
        if (window.scrollX !== left) {
            window.scrollTo(left, 0);
        }
        report();
    }

    window.addEventListener("scroll", function () {
        clearTimeout(settleTimer);
        settleTimer = setTimeout(settle, 150);
    });

    window.addEventListener("load", function () {
        call("Folio", "onPageCount", pageCount());
    });

    window.initReader = function (spineIndex, nightMode, cfi) {
        spineStep = (spineIndex + 1) * 2;
        document.documentElement.classList.toggle("nightMode", nightMode);
        if (cfi) {
            scrollToCfi(cfi);
        }
        report();
    };

    // Every occurrence of query in the chapter, as locators: its CFI and the text around it
    window.getLocatorsUsingWindowFind = function (query) {
        var locators = [];
        var selection = window.getSelection();
        selection.removeAllRanges();
        while (query && window.find(query, false, false, false, false, false, false)) {
            var range = selection.getRangeAt(0);
            var text = range.startContainer.textContent;
            locators.push({
                locations: { cfi: cfiOf(range.startContainer, range.startOffset) },
                text: {
                    before: text.substring(Math.max(0, range.startOffset - 30), range.startOffset),
                    highlight: range.toString(),
                    after: range.endContainer.textContent.substr(range.endOffset, 30)
                },
                title: document.title
            });
        }
        selection.removeAllRanges();
        return locators;
    };
})();
